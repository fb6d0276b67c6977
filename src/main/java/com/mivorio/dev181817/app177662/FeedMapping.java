/*
 * Turns a FeedItemSpec's field map and extra handlers into one list of parser handlers for a feed
 * type. The caller passes the media flags, and the ITEM entry names the record element rather than
 * a text field.
 */
package com.mivorio.dev181817.app177662;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the parser handlers of one FeedItemSpec: a text handler per field, an ItemInserter that
 * writes a row at the end of each item, the spec's extra handlers, and the media handlers.
 */
final class FeedMapping {
   final void addHandlers(ArrayList handlers, FeedItemSpec spec, boolean mediaEnabled, boolean youTube) {
      Map fields = spec.getFieldMap();
      Iterator keys = fields.keySet().iterator();
      while(keys.hasNext()) {
         String key = (String)keys.next();
         // Keys are kept as given: FeedItem compares them by reference.
         if(key != "ITEM") {
            addTextHandler(handlers, key, (String)fields.get(key));
         }
      }

      // If the map has no ITEM entry, the inserter gets a null path.
      handlers.add(new ItemInserter(this, com.a.a.a.c.RECORD, (String)fields.get("ITEM")));
      spec.addExtraHandlers(handlers);
      if(mediaEnabled || youTube) {
         // YouTube feeds also take the thumbnail of media:group and the media:group handlers.
         spec.addThumbnailHandlers(handlers, youTube);
      }

      if(youTube) {
         spec.addMediaHandlers(handlers);
      }

   }

   /**
    * Each text handler stores the text of the element at path under key.
    */
   static void addTextHandler(ArrayList handlers, String key, String path) {
      handlers.add(new ElementTextHandler(com.a.a.a.c.TEXT, path, new String[0], key));
   }
}
