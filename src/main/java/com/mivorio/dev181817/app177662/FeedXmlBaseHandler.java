/*
 * Forwards the first attribute value, when it is non-null, to the FeedItem as the feed-level base
 * URL. setElement then trims a trailing file name and slash from it; other indices are ignored.
 */
package com.mivorio.dev181817.app177662;

final class FeedXmlBaseHandler extends com.a.a.a.a {
   final ChannelHandlers owner;

   FeedXmlBaseHandler(ChannelHandlers owner, com.a.a.a.c type, String elemPath, String... attributeNames) {
      super(type, elemPath, attributeNames);
      this.owner = owner;
   }

   @Override
   public final void a(int index, String relPath, Object ctx) {
      switch(index) {
      case 0:
         if(relPath != null) {
            ((FeedItem)ctx).setElement("feed_xmlbase", relPath);
         }
      default:
      }
   }
}
