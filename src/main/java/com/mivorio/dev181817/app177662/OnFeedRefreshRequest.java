package com.mivorio.dev181817.app177662;

/**
 * Routes reload callbacks to FeedReaderActivity, passing true to loadFeed.
 */
final class OnFeedRefreshRequest implements ReloadListener {
   final FeedReaderActivity activity;

   OnFeedRefreshRequest(FeedReaderActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReload() {
      this.activity.loadFeed(true);
   }
}
