package com.mivorio.dev181817.app177662;

/**
 * Choices for what tapping a feed item does.
 */
enum RssItemAction {
   SHOW_RSS_CONTENT,
   OPEN_LINK_IN_APP,
   OPEN_LINK_IN_BROWSER;
}
