/*
 * Content URI of FeedProvider's items table; an item's URI, with its _id appended, also opens the
 * thumbnail file named in _data.
 */
package com.mivorio.dev181817.app177662;

import android.net.Uri;

/**
 * Item rows: _id, channel_id, title, summary, description, content, link, media_link, pubdate,
 * updated, thumb and _data, the file that holds the item's thumbnail.
 */
final class FeedContract {
   static final Uri CONTENT_URI = Uri.parse("content://" + FeedProvider.AUTHORITY + "/items");
}
