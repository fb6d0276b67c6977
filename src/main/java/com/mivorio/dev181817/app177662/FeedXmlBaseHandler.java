package com.mivorio.dev181817.app177662;

final class FeedXmlBaseHandler extends com.a.a.a.a {
   final ChannelHandlers owner;

   FeedXmlBaseHandler(ChannelHandlers owner, com.a.a.a.c type, String elemPath, String... eventTypes) {
      super(type, elemPath, eventTypes);
      this.owner = owner;
   }

   /**
    * Only attribute index 0 is used; a non-null value becomes the feed-level base for item links.
    */
   @Override
   public final void a(int index, String relPath, Object ctx) {
      FeedItem ctx1 = (FeedItem)ctx;
      switch(index) {
      case 0:
         if(relPath != null) {
            ctx1.setElement("feed_xmlbase", relPath);
         }
      default:
      }
   }
}
