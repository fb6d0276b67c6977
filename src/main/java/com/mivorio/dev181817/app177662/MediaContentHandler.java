/*
 * Copies each received value into the FeedItem media link; setElement strips a leading slash and
 * prefixes the item base URL for relative values.
 */
package com.mivorio.dev181817.app177662;

final class MediaContentHandler extends com.a.a.a.a {
   final RssItemConfig owner;

   MediaContentHandler(RssItemConfig owner, com.a.a.a.c type, String elemPath, String... attributeNames) {
      super(type, elemPath, attributeNames);
      this.owner = owner;
   }

   @Override
   public final void a(int index, String val, Object ctx) {
      ((FeedItem)ctx).setElement("media_link", val);
   }
}
