/*
 * Robolectric tests for the generic feed list screen, its long-press item menu, the asynchronous
 * icon loader and the ad fallback banner. setUp serves a two-item RSS feed from HostedTest's host.
 * Tests start FeedListActivity, then let Host.runServices carry out the refresh the screen
 * requested. The loader tests poll, sleeping and idling the main looper, because callbacks reach
 * the main thread only after the load finishes elsewhere.
 */
package com.mivorio.dev181817.app177662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedListTest extends HostedTest {
    String feed;

    @Before
    public void setUp() {
        // Item Two has the earlier pubDate, so in newest-first order it sits at position 1.
        feed = host.put("/news", FeedServiceTest.RSS
                + "<item><title>One</title><link>http://n.example/1</link><description>First story</description>"
                + "<pubDate>Wed, 02 Dec 2026 10:00:00 GMT</pubDate></item>"
                + "<item><title>Two</title><link>http://n.example/2</link><description>Second story</description>"
                + "<pubDate>Tue, 01 Dec 2026 10:00:00 GMT</pubDate></item></channel></rss>");
    }

    @Test
    public void feedListLoadsThroughTheGenericServiceAndListsTitleAndSummary() {
        FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        // peekNextStartedService leaves the request queued for Host.runServices; the generic
        // screen sends no FLICKR_ACTIVITY flag.
        Intent request = shadowOf(app).peekNextStartedService();
        assertEquals(app.getString(R.string.feed_list_feed_url), request.getStringExtra("URL"));
        assertFalse(request.hasExtra("FLICKR_ACTIVITY"));
        // The spinner stays visible until the load completes.
        assertTrue(FlickrScreensTest.spinning(activity.getWindow().getDecorView()));

        Host.runServices(activity, feed);
        ListView list = activity.getListView();
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Two", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Second story", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertFalse(FlickrScreensTest.spinning(activity.getWindow().getDecorView()));
    }

    @Test
    public void refreshItemReloadsWithinFiveMinutes() {
        FeedListActivity first = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        first.finish();
        Host.runServices(first, feed);
        FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        // The first screen's completed load leaves the channel fresh, so a second screen within
        // five minutes starts no service by itself.
        assertNull(shadowOf(app).peekNextStartedService());

        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.refresh)));
        // The refresh item forces a start regardless, and the item is given an action view.
        assertNotNull(shadowOf(app).getNextStartedService());
        assertNotNull(menu.findItem(R.id.refresh).getActionView());
    }

    @Test
    public void longPressOffersViewOnlineAndShareForThatItem() {
        FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class).setup().get();
        Host.runServices(activity, feed);
        ListView list = activity.getListView();
        // This test passes a null view and id 0 and relies on the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Two", shadowOf(dialog).getTitle().toString());

        // Item 0 views the link online; item 1, after a fresh long press, shares it.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("http://n.example/2", shadowOf(activity).getNextStartedActivity().getDataString());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Sharing starts a chooser, so the share intent is its EXTRA_INTENT; the text is the link
        // followed by ': ' and nothing else.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://n.example/2: ", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    static Drawable awaitCallback(Drawable[] loaded) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, after which null comes back; each round
        // idles the main looper so posted callbacks can run.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded[0];
    }

    @Test
    public void iconLoaderDeliversOnTheMainThreadThenFromTheCache() throws Exception {
        AsyncImageLoader loader = AsyncImageLoader.create(app);
        Drawable[] loaded = new Drawable[1];
        Thread[] thread = new Thread[1];
        // A miss returns null at once; the lambda records the drawable and the thread that
        // delivered it.
        assertNull(loader.loadDrawable(1, drawable -> {
            loaded[0] = drawable;
            thread[0] = Thread.currentThread();
        }));
        assertNotNull(awaitCallback(loaded));
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        // The same key is now answered from the cache synchronously, so a null callback is enough.
        assertSame(loaded[0], loader.loadDrawable(1, null));
    }

    @Test
    public void tagCheckingCallbackSetsTheImageOnlyWhileTheTagMatches() throws Exception {
        AsyncImageLoader loader = AsyncImageLoader.create(app);
        ImageView current = new ImageView(app);
        current.setTag(2);
        ImageView recycled = new ImageView(app);
        recycled.setTag(5);
        Drawable[] loaded = new Drawable[1];
        // Both views ask for key 2, but only the one whose tag still equals 2 gets the image.
        loader.loadDrawable(2, new TagCheckingImageCallback(current, 2));
        loader.loadDrawable(2, new TagCheckingImageCallback(recycled, 2));
        // The test waits on this key-0 request, then checks the key-2 results.
        loader.loadDrawable(0, drawable -> loaded[0] = drawable);
        awaitCallback(loaded);
        assertNotNull(current.getDrawable());
        // A successful set also clears the tag.
        assertNull(current.getTag());
        assertNull(recycled.getDrawable());
    }

    @Test
    public void adFallbackShowsAndOpensTheSite() {
        About13323 activity = Robolectric.buildActivity(About13323.class).setup().get();
        View banner = AdViewHelper.createBanner(LayoutInflater.from(activity));
        // With no ad loaded, the ad view stays gone and the fallback view takes its place.
        assertEquals(View.GONE, banner.findViewById(R.id.adView).getVisibility());
        View fallback = banner.findViewById(R.id.mivorio_ad);
        assertEquals(View.VISIBLE, fallback.getVisibility());

        fallback.performClick();
        assertEquals("http://www.appbuilder.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // Second click: no activity resolves and the error toast is shown.
        shadowOf(app).checkActivities(true);
        fallback.performClick();
        assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
    }
}
