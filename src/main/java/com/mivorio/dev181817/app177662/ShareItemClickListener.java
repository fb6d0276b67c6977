/*
 * On a menu click, asks ShareIntentFactory for the intent that matches the item's id within the
 * provider's history and starts it when it is non-null. It always returns true, so the click
 * counts as handled even when no activity starts.
 */
package com.mivorio.dev181817.app177662;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
   final ShareActionProvider provider;

   ShareItemClickListener(ShareActionProvider provider) {
      this.provider = provider;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      ShareIntentFactory factory = ShareIntentFactory.get(this.provider.context, this.provider.historyName);
      Intent shareIntent = factory.chooseActivity(item.getItemId());
      if(shareIntent != null) {
         this.provider.context.startActivity(shareIntent);
      }

      return true;
   }
}
