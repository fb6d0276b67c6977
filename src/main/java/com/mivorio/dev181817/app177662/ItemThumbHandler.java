/*
 * Copies each received value into the FeedItem's thumb field; FeedItemSpec registers it for the
 * url attribute of the item-level media thumbnail.
 */
package com.mivorio.dev181817.app177662;

final class ItemThumbHandler extends com.a.a.a.a {
   final FeedItemSpec owner;

   ItemThumbHandler(FeedItemSpec owner, com.a.a.a.c type, String elemPath, String... attributeNames) {
      super(type, elemPath, attributeNames);
      this.owner = owner;
   }

   @Override
   public final void a(int index, String val, Object ctx) {
      ((FeedItem)ctx).setElement("thumb", val);
   }
}
