/*
 * Drives RssService directly with intents for feeds served by HostedTest's host, then reads the
 * rows back through the feed content provider. The tests check RSS 2.0, RSS 1.0, Atom and
 * media-extension parsing, stored dates, thumbnails, gzip, duplicate handling and error reporting.
 * fetch always targets channel 1 and ends with Host.handle and Host.idle, so rows can be read as
 * soon as it returns. Dates are stored as 'yyyy-MM-dd HH:mm:ss' in UTC, which turns source offsets
 * into shifted hours. Broadcasts and toasts recorded by Robolectric show the service's start,
 * finish and errors.
 */
package com.mivorio.dev181817.app177662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class FeedServiceTest extends HostedTest {
    /**
     * Opens an RSS 2.0 channel that declares the content and media namespaces; tests append items
     * and the closing channel and rss tags.
     */
    static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\""
            + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
            + " xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>T</title>";
    /**
     * Left open so tests can add namespace and xml:base attributes before the closing '>'.
     */
    static final String ATOM = "<feed xmlns=\"http://www.w3.org/2005/Atom\"";


    static String item(String body) {
        return "<item>" + body + "</item>";
    }

    /** Fetches url into channel 1 through RssService; extras are name/flag pairs. */
    void fetch(String url, String... flags) {
        Intent intent = new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", 1L);
        // Each flag name becomes a true boolean extra, such as FLICKR_ACTIVITY or YOU_TUBE_FEED.
        for (String flag : flags)
            intent.putExtra(flag, true);
        Host.handle(intent);
        Host.idle();
    }

    /** Each row of channel 1, newest first, as the named columns joined by "|". */
    List<String> rows(String... columns) {
        List<String> rows = new ArrayList<>();
        // The null sort order leaves row order to the provider.
        try (Cursor c = app.getContentResolver().query(FeedContract.CONTENT_URI, columns, "channel_id = 1", null, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                // A null column value is appended as the text null, so an empty field in an
                // expected string means an empty string was stored.
                for (int i = 0; i < columns.length; i++)
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void rssFeedBecomesRowsBetweenStartingAndProcessed() throws InterruptedException {
        String url = host.put("/rss", RSS
                + item("<title>Old</title><link>http://a.example/1</link><description>First</description>"
                        + "<pubDate>Tue, 01 Dec 2026 10:00:00 GMT</pubDate>")
                + item("<title>New</title><link>http://a.example/2</link><description>&lt;b&gt;Second&lt;/b&gt;</description>"
                        + "<pubDate>Wed, 02 Dec 2026 11:30:00 +0100</pubDate>")
                + "</channel></rss>");
        fetch(url);

        // New sorts first because 11:30 at +0100 is stored as 10:30 UTC, a day after Old. The
        // escaped description is stored as markup, and summary holds the same text with the tags
        // removed.
        assertEquals(List.of("New|http://a.example/2|<b>Second</b>|Second|2026-12-02 10:30:00",
                "Old|http://a.example/1|First|First|2026-12-01 10:00:00"),
                rows("title", "link", "description", "summary", "pubdate"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // FEED_STARTING is the first broadcast and FEED_PROCESSED the last, and both carry the
        // fetched URL.
        assertEquals("com.mivorio.dev181817.app177662.intent.action.FEED_STARTING", sent.get(0).getAction());
        assertEquals("com.mivorio.dev181817.app177662.intent.action.FEED_PROCESSED", sent.get(sent.size() - 1).getAction());
        assertEquals(url, sent.get(0).getStringExtra("URL"));
        assertEquals(url, sent.get(sent.size() - 1).getStringExtra("URL"));

        // the destroyed service's worker thread ends
        for (Thread worker : Thread.getAllStackTraces().keySet())
            if (worker.getName().equals("IntentService[RssService]")) {
                // The loop finds the worker by the bracketed name IntentService gives its thread;
                // join waits at most 5000 ms.
                worker.join(5000);
                assertFalse(worker.isAlive());
            }
    }

    @Test
    public void encodedContentFillsEmptyDescriptionAndSummaryIsShortPlainText() {
        // 100 repetitions of 'word ' make 500 characters, well past the summary limit.
        String words = "word ".repeat(100);
        fetch(host.put("/rss", RSS + item("<title>E</title><link>http://a.example/e</link><description></description>"
                + "<content:encoded><![CDATA[<p><b>Bold</b> " + words + "</p>]]></content:encoded>"
                + "<pubDate>not a date</pubDate>") + "</channel></rss>"));

        String[] row = rows("description", "content", "summary", "pubdate").get(0).split("\\|");
        // The empty description is filled from content:encoded, and the content column holds the
        // same markup.
        assertEquals("<p><b>Bold</b> " + words + "</p>", row[0]);
        assertEquals(row[0], row[1]);
        // The summary is cut to 300 characters.
        assertEquals(300, row[2].length());
        // Tags are stripped from the start of the summary. The date check below compares thirteen
        // characters, 'yyyy-MM-dd HH', so the stored time must fall in the current hour.
        assertTrue(row[2].startsWith("Bold word word"));
        // an unreadable date is the time of the fetch
        assertEquals(DateUtils.now().substring(0, 13), row[3].substring(0, 13));
    }

    @Test
    public void rdfItemsInsideAndBesideTheChannel() {
        // One item sits inside channel and one beside it, the case RdfItemHandlers covers; both
        // must be stored.
        fetch(host.put("/rdf", "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
                + " xmlns=\"http://purl.org/rss/1.0/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<channel><title>C</title><item><title>Inside</title><link>http://r.example/in</link>"
                + "<dc:date>2026-12-01T08:00:00Z</dc:date></item></channel>"
                + "<item><title>Beside</title><link>http://r.example/out</link><description>D</description>"
                + "<dc:date>2026-12-02T08:00:00+02:00</dc:date></item></rdf:RDF>"));

        // 08:00 at +02:00 is stored as 06:00 UTC, and Beside still comes first as the later item.
        assertEquals(List.of("Beside|http://r.example/out|2026-12-02 06:00:00", "Inside|http://r.example/in|2026-12-01 08:00:00"),
                rows("title", "link", "pubdate"));
    }

    @Test
    public void atomLinksFollowRelTypeAndXmlBaseAndUpdatedStandsForPublished() {
        // The entry base posts/ resolves against the directory of the feed base, blog/, so
        // first.html becomes blog/posts/first.html on the feed host. The edit link is passed over
        // for the alternate text/html one, and updated stands in for the missing published date.
        fetch(host.put("/atom", ATOM + " xml:base=\"http://b.example/blog/feed.xml\">"
                + "<entry xml:base=\"posts/\"><title>Relative</title><link rel=\"edit\" href=\"edit/1\"/>"
                + "<link rel=\"alternate\" type=\"text/html\" href=\"first.html\"/>"
                + "<summary>S</summary><updated>2026-12-03T08:00:00Z</updated></entry>"
                + "<entry><title>Absolute</title><link type=\"application/pdf\" href=\"http://b.example/x.pdf\"/>"
                + "<link href=\"http://b.example/abs.html\"/><content>C</content>"
                + "<published>2026-12-01T08:00:00+01:00</published></entry></feed>"));

        // In the second entry the PDF-typed link is passed over for the untyped one, content fills
        // summary, and 08:00 at +01:00 is stored as 07:00.
        assertEquals(List.of("Relative|http://b.example/blog/posts/first.html|S|2026-12-03 08:00:00",
                "Absolute|http://b.example/abs.html|C|2026-12-01 07:00:00"),
                rows("title", "link", "summary", "pubdate"));
    }

    @Test
    public void xmlBaseKeepsTheFeedHostAndAbsoluteHttpsLinks() {
        // A host-only feed base plus the entry's posts/ gives posts/one.html on that host, while
        // an absolute https link ignores both bases.
        fetch(host.put("/base", ATOM + " xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns:yt=\"http://gdata.youtube.com/schemas/2007\" xml:base=\"http://c.example\">"
                + "<entry xml:base=\"posts/\"><title>Relative</title><link href=\"one.html\"/>"
                + "<updated>2026-12-02T08:00:00Z</updated></entry>"
                + "<entry xml:base=\"posts/\"><title>Https</title><link href=\"https://s.example/two.html\"/>"
                + "<media:group><media:content url=\"https://s.example/v\" yt:format=\"5\"/></media:group>"
                + "<updated>2026-12-01T08:00:00Z</updated></entry></feed>"), "YOU_TUBE_FEED");

        // The first entry has no media group, so its media_link is an empty string, not null.
        assertEquals(List.of("Relative|http://c.example/posts/one.html|", "Https|https://s.example/two.html|https://s.example/v"),
                rows("title", "link", "media_link"));
    }

    @Test
    public void youTubeMediaGroupGivesThumbnailFormatFiveLinkUploadedAndDescription() {
        // A real 120x90 PNG is served so the thumbnail URL points at a readable image.
        String thumb = host.put("/t.png", "image/png", png(120, 90), false);
        fetch(host.put("/yt", ATOM + " xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns:yt=\"http://gdata.youtube.com/schemas/2007\"><entry><title>Clip</title>"
                + "<link rel=\"alternate\" type=\"text/html\" href=\"http://y.example/watch?v=1\"/><media:group>"
                + "<media:content url=\"rtsp://y.example/1\" yt:format=\"1\"/>"
                + "<media:content url=\"http://y.example/v/1\" yt:format=\"5\"/>"
                + "<media:description>About the clip</media:description><media:thumbnail url=\"" + thumb + "\"/>"
                + "<yt:uploaded>2026-11-30T12:00:00.000Z</yt:uploaded></media:group></entry></feed>"), "YOU_TUBE_FEED");

        // The yt:format 5 content is chosen over the format 1 stream, media:description becomes
        // the description, and yt:uploaded with milliseconds becomes the pubdate.
        assertEquals(List.of("http://y.example/v/1|About the clip|" + thumb + "|2026-11-30 12:00:00"),
                rows("media_link", "description", "thumb", "pubdate"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flickrItemTakesMediaLinkAndStoresDownscaledJpegThumbnail() throws Exception {
        String photo = host.put("/photo.png", "image/png", png(400, 400), false);
        // Three bytes that no image decoder can read, for the item whose thumbnail fails.
        String broken = host.put("/broken.png", "image/png", new byte[] { 1, 2, 3 }, false);
        fetch(host.put("/flickr", RSS
                + item("<title>P</title><link>http://f.example/p</link><media:content url=\"http://f.example/big.jpg\"/>"
                        + "<media:thumbnail url=\"" + photo + "\"/><pubDate>Wed, 02 Dec 2026 10:00:00 GMT</pubDate>")
                + item("<title>B</title><link>http://f.example/b</link><media:thumbnail url=\"" + broken + "\"/>"
                        + "<pubDate>Tue, 01 Dec 2026 10:00:00 GMT</pubDate>")
                + "</channel></rss>"), "FLICKR_ACTIVITY");

        // Only the first item keeps its media link and thumbnail URL; the second, with no
        // media:content and an unreadable thumbnail, stores empty strings in both columns.
        assertEquals(List.of("http://f.example/big.jpg|" + photo, "|"), rows("media_link", "thumb"));
        ContentResolver resolver = app.getContentResolver();
        long id;
        try (Cursor c = resolver.query(FeedContract.CONTENT_URI, new String[] { "_id" }, "title = 'P'", null, null)) {
            c.moveToFirst();
            id = c.getLong(0);
        }
        byte[] stored;
        // Opening the item's own URI as a stream returns the stored thumbnail bytes.
        try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(FeedContract.CONTENT_URI, id))) {
            stored = in.readAllBytes();
        }
        // JPEG, and 400 px sides are sampled down by 4 (largest power of two under 400 / 100)
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
        Bitmap thumbnail = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(100, thumbnail.getWidth());
        assertEquals(100, thumbnail.getHeight());
    }

    @Test
    public void gzipFeedIsUnpackedAndFetchingAgainAddsNoRows() {
        String url = host.put("/gz", "application/rss+xml", (RSS + item("<title>G</title><link>http://g.example/1</link>")
                + "</channel></rss>").getBytes(StandardCharsets.UTF_8), true);
        fetch(url);
        // The second fetch of the same items adds nothing, leaving one row.
        fetch(url);
        assertEquals(List.of("G"), rows("title"));

        ContentValues channel = new ContentValues();
        channel.put("title", "C");
        channel.put("link", url);
        ContentResolver resolver = app.getContentResolver();
        // Inserting a channel whose link already exists returns the existing row's URI rather than
        // a new one.
        assertEquals(resolver.insert(ChannelContract.CONTENT_URI, channel), resolver.insert(ChannelContract.CONTENT_URI, channel));
    }

    @Test
    public void unknownHostBadUrlAndBrokenXmlToastAndStillFinish() {
        // The cases are an unresolvable host, a URL containing a space, and a feed whose tags
        // never close.
        String[][] cases = {
                { "http://no-such-host.invalid/feed", "Unable to resolve host, your data connection appears to be unavailable." },
                { "http://bad host/feed", null },
                { host.put("/broken", RSS + "<item><title>x</channel></rss>"), "Error parsing XML" } };
        for (String[] c : cases) {
            // Recorded broadcasts and toasts are reset for each case, so the counts below belong
            // to one fetch.
            shadowOf(app).clearBroadcastIntents();
            ShadowToast.reset();
            fetch(c[0]);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(c[0], "com.mivorio.dev181817.app177662.intent.action.FEED_PROCESSED", sent.get(sent.size() - 1).getAction());
            // Each failure shows exactly one toast; the text for the bad URL is not checked.
            assertEquals(c[0], 1, ShadowToast.shownToastCount());
            if (c[1] != null)
                assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An all-black RGB image of the requested size, written to memory as PNG.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
