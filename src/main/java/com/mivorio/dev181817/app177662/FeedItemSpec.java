/*
 * Describes where feed items sit in an XML document and registers the handlers that fill a
 * FeedItem. Subclasses supply the item path and field map. The base class builds thumbnail,
 * media-group and gdata-namespace handlers from paths rooted at getItemPath, so a different item
 * path moves all of them. addExtraHandlers is an empty hook for subclasses.
 */
package com.mivorio.dev181817.app177662;

import java.util.ArrayList;
import java.util.Map;

abstract class FeedItemSpec {
   public abstract String getItemPath();

   public abstract Map getFieldMap();

   public void addExtraHandlers(ArrayList handlers) {
   }

   /**
    * The item-level thumbnail handler is always added and the group-level one only when
    * includeGroupThumb is true; both write the same thumb field.
    */
   public void addThumbnailHandlers(ArrayList handlers, boolean includeGroupThumb) {
      handlers.add(new ItemThumbHandler(this, com.a.a.a.c.ATTRIBUTE, this.getItemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
      if(includeGroupThumb) {
         handlers.add(new GroupThumbHandler(this, com.a.a.a.c.ATTRIBUTE, this.getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
      }

   }

   public void addMediaHandlers(ArrayList handlers) {
      handlers.add(new MediaGroupThumbHandler(this, com.a.a.a.c.ATTRIBUTE, this.getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", "url"));
      handlers.add(new MediaTypeHandler(this, com.a.a.a.c.ATTRIBUTE, this.getGroupPath() + "/[http://search.yahoo.com/mrss/]content", new String[]{"url", "[http://gdata.youtube.com/schemas/2007]format"}));
      FeedMapping.addTextHandler(handlers, "updated", this.getGroupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
      FeedMapping.addTextHandler(handlers, "description", this.getGroupPath() + "/[http://search.yahoo.com/mrss/]description");
   }

   public String getGroupPath() {
      // For example, RssItemConfig's item path gives the media group element directly under
      // /rss/channel/item.
      return this.getItemPath() + "/[http://search.yahoo.com/mrss/]group";
   }
}
