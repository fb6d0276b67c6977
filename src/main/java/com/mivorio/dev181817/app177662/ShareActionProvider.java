/*
 * Builds a share submenu from the ShareIntentFactory stored under historyName. Every method looks
 * that factory up afresh by context and history name, so it is the only state the calls share.
 * a(String) picks the history and installs a ShareActionEnabler as the factory's check, and
 * a(Intent) stores the intent and resolves its targets. a(Intent) must run before the submenu is
 * prepared, because only setIntent fills the target list read there.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

/**
 * A share action whose submenu lists the activities that take the share intent. Choosing one
 * sends the intent to it.
 */
public class ShareActionProvider extends ActionProvider {
   final Context context;
   /**
    * History used when a(String) is never called.
    */
   String historyName = "share_history.xml";
   /** Set by a screen that decides itself when a share is taken care of; the app sets none. */
   ShareEnabledCheck shareEnabledCheck;

   public ShareActionProvider(Context context) {
      super(context);
      this.context = context;
   }

   /** The history the targets belong to. */
   public final void a(String historyName) {
      this.historyName = historyName;
      ShareIntentFactory.get(this.context, historyName).check = new ShareActionEnabler(this);
   }

   /** The intent sent to the chosen target. */
   public final void a(Intent shareIntent) {
      ShareIntentFactory.get(this.context, this.historyName).setIntent(shareIntent);
   }

   /** No view of its own: the item opens the submenu of targets. */
   @Override
   public View onCreateActionView() {
      return null;
   }

   @Override
   public boolean hasSubMenu() {
      return true;
   }

   @Override
   public void onPrepareSubMenu(SubMenu subMenu) {
      // Cleared first so each preparation lists the current targets exactly once.
      subMenu.clear();
      ShareIntentFactory factory = ShareIntentFactory.get(this.context, this.historyName);
      PackageManager pm = this.context.getPackageManager();
      for(int i = 0; i < factory.targets.size(); i++) {
         ResolveInfo target = (ResolveInfo)factory.targets.get(i);
         // Item id and order are both the target's index, the value chooseActivity expects.
         subMenu.add(0, i, i, target.loadLabel(pm)).setIcon(target.loadIcon(pm))
               .setOnMenuItemClickListener(new ShareItemClickListener(this));
      }
   }
}
