/*
 * Maps RSS 2.0 item elements under /rss/channel/item to FeedItem keys. getFieldMap builds a new
 * map on each call, including content:encoded and an "ITEM" entry for the item element itself.
 * When constructed with true, addExtraHandlers also registers the media:content url as the item's
 * media link.
 */
package com.mivorio.dev181817.app177662;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RssItemConfig extends FeedItemSpec {
   private boolean includeMediaContent = false;

   public RssItemConfig(boolean includeMediaContent) {
      this.includeMediaContent = includeMediaContent;
   }

   @Override
   public final Map getFieldMap() {
      HashMap map = new HashMap();
      map.put("title", "/rss/channel/item/title");
      map.put("link", "/rss/channel/item/link");
      map.put("description", "/rss/channel/item/description");
      map.put("pubdate", "/rss/channel/item/pubDate");
      map.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
      map.put("ITEM", "/rss/channel/item");
      return map;
   }

   @Override
   public final void addExtraHandlers(ArrayList handlers) {
      if(this.includeMediaContent) {
         handlers.add(new MediaContentHandler(this, com.a.a.a.c.ATTRIBUTE, "/rss/channel/item/[http://search.yahoo.com/mrss/]content", new String[]{"url"}));
      }

   }

   @Override
   public final String getItemPath() {
      return "/rss/channel/item";
   }
}
