/*
 * Forwards each reload request to FeedListActivity.loadFeed with the argument true.
 */
package com.mivorio.dev181817.app177662;

final class OnFeedReloadRequest implements ReloadListener {
   final FeedListActivity activity;

   OnFeedReloadRequest(FeedListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReload() {
      this.activity.loadFeed(true);
   }
}
