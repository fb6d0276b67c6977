/*
 * Thin static layer over the AnalyticsTracker singleton: screens call initialize in onCreate, and
 * then screen, page and event hits go to the tracker. isEnabled reads the user's opt-in straight
 * from the preferences file that the settings screen also edits.
 */
package com.mivorio.dev181817.app177662;

import android.app.Activity;
import android.content.Context;

/**
 * The screens' calls to the analytics tracker.
 */
final class AnalyticsHelper {
   /** The file AnalyticsTracker stores enable_analytics in. */
   static final String PREFERENCES = "com.mivorio.dev181817.app177662.GlobalAnalyticsPreferences";

   static void initialize(Context context) {
      AnalyticsTracker.getInstance().init(context);
   }

   static void startTracking(Activity activity, String screen) {
      // The activity argument is not used; only the screen name is sent.
      AnalyticsTracker.getInstance().trackScreen(screen);
   }

   static void stopTracking(Activity activity) {
      AnalyticsTracker.getInstance().trackDummyEvent();
   }

   static void trackPageView(String page) {
      AnalyticsTracker.getInstance().trackScreen(page);
   }

   static void trackEvent(String category, String action) {
      // Every event carries an empty label and a value of 0.
      AnalyticsTracker.getInstance().trackEvent(category, action, "", Long.valueOf(0));
   }

   /** True once init has set up a tracker. */
   static boolean isAvailable() {
      return AnalyticsTracker.getInstance().getTracker() != null;
   }

   /** The stored enable_analytics setting, true until the user changes it. */
   static boolean isEnabled(Context context) {
      return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getBoolean("enable_analytics", true);
   }
}
