/*
 * Keeps one factory per history name in a static map guarded by the map's own lock. Each factory
 * holds the share intent, the activities that resolve it and an optional check. setIntent fills
 * the targets, and chooseActivity turns a target index into a copy of the intent aimed at that one
 * activity.
 */
package com.mivorio.dev181817.app177662;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The share targets of one share history: the activities that take the share intent.
 */
final class ShareIntentFactory {
   private static final HashMap factories = new HashMap();

   final Context context;
   Intent intent;
   List targets;
   ShareVisibilityCheck check;

   private ShareIntentFactory(Context context) {
      this.context = context;
   }

   /** The one factory for a history name. */
   static ShareIntentFactory get(Context context, String historyName) {
      synchronized(factories) {
         ShareIntentFactory factory = (ShareIntentFactory)factories.get(historyName);
         // A different context gets a new factory, so the old intent, targets and check are
         // dropped.
         if(factory == null || factory.context != context) {
            factory = new ShareIntentFactory(context);
            factories.put(historyName, factory);
         }
         return factory;
      }
   }

   final void setIntent(Intent intent) {
      this.intent = intent;
      // Flags 0 apply no default-category filter; targets stays null until this runs.
      this.targets = this.context.getPackageManager().queryIntentActivities(intent, 0);
   }

   /** The share intent sent to target index, or null when the check takes care of it. */
   final Intent chooseActivity(int index) {
      ResolveInfo target = (ResolveInfo)this.targets.get(index);
      Intent choice = new Intent(this.intent);
      choice.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
      if(this.check != null && this.check.isEnabled()) {
         return null;
      }

      return choice;
   }
}
