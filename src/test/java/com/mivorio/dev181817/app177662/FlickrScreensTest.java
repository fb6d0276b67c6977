/*
 * Robolectric tests for the two gallery screens, Flickr2689 and Flickr2690, and for the
 * full-screen page. They cover refresh timing, the gallery and its generated page, the options and
 * long-press menus, pausing, and sharing through ShareActionProvider. setUp serves a two-item
 * feed: the newer item, Red, has an escaped media URL, and the older item, Asset, links to an app
 * asset file. Screens ask RssService for a refresh and Host.runServices carries it out; channel
 * last_update and the progress bar show whether a refresh is still pending. Page content is read
 * from the WebView's last loadDataWithBaseURL call.
 */
package com.mivorio.dev181817.app177662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ProgressBar;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class FlickrScreensTest extends HostedTest {
    /**
     * The feed writes the ampersand as &amp;, the parser turns it into a plain ampersand, and the
     * generated page must hold the escaped form again.
     */
    static final String RED_PAGE_LINK = "http://f.example/a&amp;b.jpg";

    String feed;

    @Before
    public void setUp() {
        feed = host.put("/feed", FeedServiceTest.RSS
                + "<item><title>Red</title><link>http://f.example/red</link><media:content url=\"http://f.example/a&amp;b.jpg\"/>"
                + "<pubDate>Wed, 02 Dec 2026 10:00:00 GMT</pubDate></item>"
                + "<item><title>Asset</title><link>file:///android_asset/b.html</link><media:content url=\"http://f.example/b.jpg\"/>"
                + "<pubDate>Tue, 01 Dec 2026 10:00:00 GMT</pubDate></item></channel></rss>");
    }

    /** Starts a screen and runs the refresh it starts against the local feed. */
    <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        Host.runServices(activity, feed);
        return activity;
    }

    static String page(Activity activity) {
        WebView view = activity.findViewById(R.id.webView1);
        // Only the last loadDataWithBaseURL counts, so a page shown earlier is not visible here.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    static boolean spinning(View view) {
        // isShown also needs every ancestor to be visible, so a bar inside a hidden group does not
        // count; groups are searched depth-first.
        if (view instanceof ProgressBar)
            return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (spinning(((ViewGroup) view).getChildAt(i)))
                    return true;
        return false;
    }

    MenuBuilder menu(Activity activity, int menuRes) {
        // The menu comes straight from the resource, so onCreateOptionsMenu is not involved.
        MenuBuilder menu = new MenuBuilder(activity);
        ((com.actionbarsherlock.app.SherlockActivity) activity).getSupportMenuInflater().inflate(menuRes, menu);
        return menu;
    }

    boolean select(Activity activity, int itemId) {
        // Callers must pass a Flickr2689; the cast fails for any other screen.
        Flickr2689 flickr = (Flickr2689) activity;
        return flickr.onOptionsItemSelected(menu(activity, R.menu.flickr_gallery_options_menu).findItem(itemId));
    }

    String lastUpdate(String url) {
        try (Cursor c = app.getContentResolver().query(ChannelContract.CONTENT_URI, new String[] { "last_update" },
                "link = ?", new String[] { url }, null)) {
            // Null when no channel row has that link; an empty string means the row exists but was
            // never refreshed.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void flickr2689RefreshesIntoGalleryAndShowsSelectedImagePage() {
        ActivityController<Flickr2689> controller = Robolectric.buildActivity(Flickr2689.class).setup();
        Flickr2689 activity = controller.get();
        // The screen's configured URL gets '&format=rss_200' appended before it is sent to the
        // service.
        String url = app.getString(R.string.Flickr2689_flickr_feed_url) + "&format=rss_200";
        Intent request = shadowOf(app).peekNextStartedService();
        assertEquals(url, request.getStringExtra("URL"));
        assertTrue(request.getBooleanExtra("FLICKR_ACTIVITY", false));
        assertTrue(spinning(activity.getWindow().getDecorView()));
        // The channel row is written before the load, with an empty last_update.
        assertEquals("", lastUpdate(url));

        Host.runServices(activity, feed);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        assertEquals(2, gallery.getCount());
        assertTrue(gallery.getAdapter() instanceof GalleryCursorAdapter);
        assertTrue(page(activity).contains("src=\"" + RED_PAGE_LINK + "\""));
        assertFalse(spinning(activity.getWindow().getDecorView()));
        // After the load, last_update holds a date that DateUtils can parse.
        assertNotNull(DateUtils.parse(lastUpdate(url)));
    }

    @Test
    public void flickr2690RefreshesIntoGalleryAndShowsSelectedImagePage() {
        Flickr2690 activity = Robolectric.buildActivity(Flickr2690.class).setup().get();
        String url = app.getString(R.string.Flickr2690_flickr_feed_url) + "&format=rss_200";
        // another feed's processed broadcast does not end this refresh
        app.sendBroadcast(new Intent("com.mivorio.dev181817.app177662.intent.action.FEED_PROCESSED")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", "http://other.example/feed"));
        // Action and category both match, so only the URL extra lets the receiver ignore this
        // broadcast.
        Host.idle();
        assertTrue(spinning(activity.getWindow().getDecorView()));
        assertEquals("", lastUpdate(url));

        Host.runServices(activity, feed);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        assertEquals(2, gallery.getCount());
        assertTrue(page(activity).contains("src=\"" + RED_PAGE_LINK + "\""));
        assertNotNull(DateUtils.parse(lastUpdate(url)));

        // Position 1 is Asset, whose media URL has no ampersand.
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 1, 0);
        assertTrue(page(activity).contains("src=\"http://f.example/b.jpg\""));

        // a row without a media link shows the empty page
        ContentValues row = new ContentValues();
        row.put("channel_id", activity.channelId);
        row.put("title", "No image");
        row.put("link", "http://f.example/none");
        // A pubdate years ahead of the feed's makes this the newest row, so after requery it is at
        // position 0.
        row.put("pubdate", "2030-01-01 00:00:00");
        app.getContentResolver().insert(FeedContract.CONTENT_URI, row);
        activity.itemCursor.requery();
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
        assertTrue(page(activity).contains("src=\"null\""));
    }

    @Test
    public void refreshRunsOnlyWhenForcedOrFiveMinutesOld() {
        // The first screen's completed refresh leaves the channel fresh, so a new screen within
        // five minutes starts nothing.
        open(Flickr2689.class).finish();
        Flickr2689 again = Robolectric.buildActivity(Flickr2689.class).setup().get();
        assertNull(shadowOf(app).peekNextStartedService());

        assertTrue(select(again, R.id.refresh));
        assertNotNull(shadowOf(app).getNextStartedService());
        Host.runServices(again, feed);

        ContentValues old = new ContentValues();
        old.put("last_update", "2020-01-01 00:00:00");
        // The null selection updates every channel, pushing last_update years into the past, so
        // the next screen's check finds it stale.
        app.getContentResolver().update(ChannelContract.CONTENT_URI, old, null, null);
        Robolectric.buildActivity(Flickr2689.class).setup();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void selectingAndClickingShowItemsAndTheSameImageIsNotReloaded() {
        Flickr2689 activity = open(Flickr2689.class);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        View first = activity.findViewById(R.id.webView1);

        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
        // Position 0 is already shown, so the same WebView stays in place.
        assertSame(first, activity.findViewById(R.id.webView1));

        gallery.performItemClick(null, 1, 0);
        assertTrue(page(activity).contains("src=\"http://f.example/b.jpg\""));
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.webholder);
        // The holder keeps a single child, so showing another image does not stack web views.
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void menuSharesViewsOnlineAndOpensFullScreen() {
        Flickr2689 activity = Robolectric.buildActivity(Flickr2689.class).setup().get();
        MenuBuilder options = menu(activity, R.menu.flickr_gallery_options_menu);
        activity.onPrepareOptionsMenu(options);
        // Share stays disabled until the load gives the gallery an item.
        assertFalse(options.findItem(R.id.share).isEnabled());
        Host.runServices(activity, feed);
        activity.onPrepareOptionsMenu(options);
        assertTrue(options.findItem(R.id.share).isEnabled());

        select(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, with the share intent as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://f.example/red: ", share.getStringExtra(Intent.EXTRA_TEXT));

        select(activity, R.id.view_online);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://f.example/red", browse.getDataString());

        shadowOf(app).checkActivities(true);
        select(activity, R.id.view_online);
        assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
        // Activity checking is turned back off for the remaining selections.
        shadowOf(app).checkActivities(false);

        select(activity, R.id.view_full_screen);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlickrFullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("Red", full.getStringExtra("title"));
        assertEquals("http://f.example/red", full.getStringExtra("link"));
        // The description extra is the generated page, which holds the escaped media URL.
        assertTrue(full.getStringExtra("description").contains(RED_PAGE_LINK));

        // an asset link is not opened in a browser: it goes to full screen
        ((Gallery) activity.findViewById(R.id.gallery)).setSelection(1);
        select(activity, R.id.view_online);
        full = shadowOf(activity).getNextStartedActivity();
        assertEquals("Asset", full.getStringExtra("title"));
    }

    @Test
    public void longPressMenuViewsOnlineOrSharesThatItem() {
        Flickr2689 activity = open(Flickr2689.class);
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Menu info for position 1 makes Asset the header title.
        activity.onCreateContextMenu(menu, gallery, new AdapterView.AdapterContextMenuInfo(null, 1, 0));
        assertEquals("Asset", menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertNotNull(menu.findItem(R.id.view_online));
        assertNotNull(menu.findItem(R.id.share));

        // Position 0 is Red, whose web link opens in the browser.
        assertTrue(activity.onContextItemSelected(contextItem(R.id.view_online, 0)));
        assertEquals("http://f.example/red", shadowOf(activity).getNextStartedActivity().getDataString());
        // an asset link is shared instead
        assertTrue(activity.onContextItemSelected(contextItem(R.id.view_online, 1)));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file:///android_asset/b.html: ", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    static android.view.MenuItem contextItem(int id, int position) {
        // RoboMenuItem is subclassed so getMenuInfo reports the position the activity reads.
        return new RoboMenuItem(id) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    @Test
    public void pauseStopsTheServiceAndTheSpinner() {
        ActivityController<Flickr2689> controller = Robolectric.buildActivity(Flickr2689.class).setup();
        // Counted after setup so the drop of two can be checked.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        controller.pause();
        assertEquals(RssService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Pausing stops RssService and unregisters two receivers.
        assertEquals(receivers - 2, shadowOf(app).getRegisteredReceivers().size());
        Host.idle();
        // Once the looper has run, the spinner is hidden.
        assertFalse(spinning(controller.get().getWindow().getDecorView()));
    }

    @Test
    public void fullScreenShowsPageTitleAndSharesToAChosenTarget() {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.share.example";
        target.activityInfo.name = "com.share.example.Send";
        target.nonLocalizedLabel = "Send it";
        // Registers one activity for plain-text ACTION_SEND so the share submenu has exactly one
        // target, labelled from nonLocalizedLabel.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        Intent intent = new Intent(app, FlickrFullScreenActivity.class).putExtra("title", "Sunset")
                .putExtra("link", "http://f.example/s").putExtra("description", "<html>page</html>");
        FlickrFullScreenActivity activity = Robolectric.buildActivity(FlickrFullScreenActivity.class, intent).setup().get();

        assertEquals("<html>page</html>", page(activity));
        assertEquals("Sunset", activity.getSupportActionBar().getTitle());

        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.share).getActionProvider() instanceof ShareActionProvider);
        // Opening the share item prepares its submenu from the resolved targets.
        menu.performIdentifierAction(R.id.share, 0);
        // Item 0 is target index 0, so clicking it sends the intent aimed at that activity.
        MenuItem choice = menu.findItem(R.id.share).getSubMenu().getItem(0);
        assertEquals("Send it", choice.getTitle().toString());
        menu.findItem(R.id.share).getSubMenu().performIdentifierAction(choice.getItemId(), 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.share.example.Send", sent.getComponent().getClassName());
        // The full-screen share text is the title, ': ' and the link.
        assertEquals("Sunset: http://f.example/s", sent.getStringExtra(Intent.EXTRA_TEXT));

        // The home item finishes the screen.
        activity.onOptionsItemSelected(menu.add(0, android.R.id.home, 0, "up"));
        assertTrue(activity.isFinishing());
    }
}
