/*
 * Static helpers that the screens call for their action bar and the shared options menu. Screens
 * inflate shared_options_menu in onCreateOptionsMenu and pass selections to handleSharedMenuItem,
 * and each such screen pairs that with an onCreateDialog that builds dialog 0.
 */
package com.mivorio.dev181817.app177662;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Action bar setup and the menu items every screen shares: About, Settings and home.
 */
final class ActionBarHelper {
   static int getDefaultNavigationMode(Context context) {
      // The context is not used, and the mode is always standard.
      return ActionBar.NAVIGATION_MODE_STANDARD;
   }

   static void setHomeAsUp(ActionBar bar, boolean homeAsUp) {
      bar.setDisplayHomeAsUpEnabled(homeAsUp);
   }

   static void setNavigationMode(ActionBar bar, int mode) {
      bar.setNavigationMode(mode);
   }

   /** Called from onStart, where the bar may be missing. */
   static void resetNavigationMode(ActionBar bar, int mode) {
      // A null bar is skipped here, while the other setters need a bar to be present.
      if (bar != null)
         bar.setNavigationMode(mode);
   }

   static void setTitle(ActionBar bar, String title) {
      bar.setTitle(title);
   }

   static void inflateSharedMenu(MenuInflater inflater, Menu menu) {
      inflater.inflate(R.menu.shared_options_menu, menu);
   }

   /** About shows dialog 0, Settings opens the preferences, home closes the screen. */
   static boolean handleSharedMenuItem(Activity activity, MenuItem item) {
      switch (item.getItemId()) {
      case R.id.about:
         activity.showDialog(0);
         return true;
      case R.id.settings:
         activity.startActivity(new Intent(activity, MivorioPreferencesActivity.class));
         return true;
      case android.R.id.home:
         activity.finish();
         return true;
      default:
         // False tells the caller to pass the item on, as the screens do with
         // super.onOptionsItemSelected.
         return false;
      }
   }
}
