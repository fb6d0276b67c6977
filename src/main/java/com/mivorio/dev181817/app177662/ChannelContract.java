/*
 * Content URI of FeedProvider's channels table; appending an _id addresses one channel row.
 */
package com.mivorio.dev181817.app177662;

import android.net.Uri;

/**
 * Channel rows: _id, title, link, last_update.
 */
final class ChannelContract {
   static final Uri CONTENT_URI = Uri.parse("content://" + FeedProvider.AUTHORITY + "/channels");
}
