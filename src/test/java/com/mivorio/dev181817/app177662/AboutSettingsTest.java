/*
 * Robolectric tests for the about screen and dialog, the analytics opt-out check box, and the hits
 * that screens record. setUp resets the shared analytics state so each test sees only its own
 * hits. Menus are exercised by filling a fresh MenuBuilder through the activity's own create and
 * select callbacks. Every URL-opening path is tried twice: first with an intent that resolves,
 * then with activity checking switched on, where nothing resolves and the screen must show the
 * error toast.
 */
package com.mivorio.dev181817.app177662;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.google.analytics.tracking.android.ap;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsTest {
    static final String SITE = "http://www.appbuilder.example";

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the analytics service lives as long as the JVM: each test starts opted in with no hits
        ap.a(app).b(false);
        ap.a(app).a("UA-00000000-0").hits.clear();
    }

    /**
     * Hits read 'screen <name>' or 'event' plus four slash-separated fields, as the assertions
     * below show.
     */
    static List<String> hits() {
        return AnalyticsTracker.getInstance().getTracker().hits;
    }

    /** Picks an item of the shared menu the way the screen's menu does. */
    static void pick(About13323 activity, int itemId) {
        // A fresh menu filled by onCreateOptionsMenu carries the same ids the activity dispatches
        // on; assertTrue requires the pick to be reported as handled.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
    }

    static AlertDialog showAbout(About13323 activity) {
        pick(activity, R.id.about);
        // The about item shows its dialog synchronously, so the latest dialog is the one just
        // opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutDialogShowsVersionDeveloperAndOpensTheSite() {
        About13323 activity = Robolectric.buildActivity(About13323.class).setup().get();
        AlertDialog dialog = showAbout(activity);

        assertEquals("About Mivorio Photos", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());
        assertEquals("Developed by Mivorio", ((TextView) dialog.findViewById(R.id.app_developer)).getText().toString());
        assertTrue(hits().contains("event About Dialog/Shown//0"));

        dialog.findViewById(R.id.mivorio_logo).performClick();
        assertEquals(SITE, shadowOf(activity).getNextStartedActivity().getDataString());
        // From here Robolectric throws ActivityNotFoundException for unresolved intents, so the
        // banner click must fall back to the toast.
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.mivorio_banner).performClick();
        assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsNoticeFollowsTheSettingWhenTheDialogIsShownAgain() {
        About13323 activity = Robolectric.buildActivity(About13323.class).setup().get();
        AlertDialog dialog = showAbout(activity);
        // Tracking starts enabled, so the notice is shown the first time.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.analytics_notice).getVisibility());

        AnalyticsTracker.getInstance().saveEnabledPreference(false);
        // Android prepares the dialog on every showDialog; Robolectric only on the first
        activity.onPrepareDialog(0, dialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.analytics_notice).getVisibility());
    }

    @Test
    public void settingsCheckBoxOptsTheTrackerOutAndBackIn() {
        About13323 about = Robolectric.buildActivity(About13323.class).setup().get();
        pick(about, R.id.settings);
        Intent settings = shadowOf(about).getNextStartedActivity();
        MivorioPreferencesActivity activity = Robolectric.buildActivity(MivorioPreferencesActivity.class, settings).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) activity.findPreference("enable_analytics");
        assertTrue(box.isChecked());

        box.performClick(activity.getPreferenceScreen());
        assertFalse(box.isChecked());
        // The click applies the preference change at once, so the opt-out is in effect before the
        // event below is tracked, and that event must be dropped.
        assertFalse(AnalyticsHelper.isEnabled(app));
        AnalyticsHelper.trackEvent("Test", "Off");
        assertFalse(hits().contains("event Test/Off//0"));

        box.performClick(activity.getPreferenceScreen());
        // Clicking again opts back in, and the next event is recorded.
        assertTrue(AnalyticsHelper.isEnabled(app));
        AnalyticsHelper.trackEvent("Test", "On");
        assertTrue(hits().contains("event Test/On//0"));
    }

    @Test
    public void consentReportFromTheTrackerUpdatesTheCheckBox() {
        AnalyticsHelper.initialize(app);
        ap.a(app).b(true);
        MivorioPreferencesActivity activity = Robolectric.buildActivity(MivorioPreferencesActivity.class).setup().get();
        // The lookup defaults to true, so false here proves the tracker's report was written to
        // the stored preference that the check box reads.
        assertFalse(((CheckBoxPreference) activity.findPreference("enable_analytics")).isChecked());
        assertFalse(app.getSharedPreferences(AnalyticsHelper.PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("enable_analytics", true));
    }

    @Test
    public void screensRecordTheirScreenNamesAndEvents() {
        ActivityController<Flickr2689> flickr = Robolectric.buildActivity(Flickr2689.class).setup();
        flickr.stop();
        Intent intent = new Intent(app, FlickrFullScreenActivity.class).putExtra("title", "Sunset");
        Robolectric.buildActivity(FlickrFullScreenActivity.class, intent).setup();
        // List.of fixes both content and order: the gallery's hits, including an event with empty
        // fields, come before the full-screen screen's two names, and the first of those carries
        // the title extra.
        assertEquals(List.of("screen Flickr", "event ///0", "screen Flickr/Sunset", "screen Flickr Full Screen"), hits());
    }

    @Test
    public void aboutScreenLinkOpensItsAddress() {
        About13323 activity = Robolectric.buildActivity(About13323.class).setup().get();
        View link = activity.findViewById(R.id.about_site_link);
        link.performClick();
        assertEquals(SITE, shadowOf(activity).getNextStartedActivity().getDataString());

        // Same fallback as the dialog's links: with checking on, the second click ends in the
        // error toast.
        shadowOf(app).checkActivities(true);
        link.performClick();
        assertEquals("Error loading URL", ShadowToast.getTextOfLatestToast());
    }
}
