package com.mivorio.dev181817.app177662;

/**
 * Routes reload callbacks to FeedListActivity, passing true to loadFeed.
 */
final class OnFeedRefreshRequest implements ReloadListener {
   final FeedListActivity activity;

   OnFeedRefreshRequest(FeedListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReload() {
      this.activity.loadFeed(true);
   }
}
