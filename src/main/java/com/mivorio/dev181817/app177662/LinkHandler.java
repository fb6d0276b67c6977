/*
 * Collects a link element's rel, type and href attributes. When href arrives, it sets the FeedItem
 * link if type is null or text/html and rel is null, self or alternate. The stored values are not
 * reset here, so each decision uses whatever rel and type were last received.
 */
package com.mivorio.dev181817.app177662;

final class LinkHandler extends com.a.a.a.a {
   final ChannelHandlers owner;
   private String _href;
   private String _rel;
   private String _type;

   LinkHandler(ChannelHandlers owner, com.a.a.a.c type, String elemPath, String... attributeNames) {
      super(type, elemPath, attributeNames);
      this._href = "";
      this._rel = "";
      this._type = "";
      this.owner = owner;
   }

   // Attribute indices: 0 = rel, 1 = type, 2 = href.
   @Override
   public final void a(int index, String val, Object ctx) {
      switch(index) {
      case 0:
         this._rel = val;
         break;
      case 1:
         this._type = val;
         break;
      case 2:
         this._href = val;
         if(this._type == null || this._type.equals("text/html")) {
            // For example, rel "enclosure" returns without setting the link, while rel "alternate"
            // passes through.
            if(this._rel != null && !this._rel.equals("self") && !this._rel.equals("alternate")) {
               return;
            }

            ((FeedItem)ctx).setElement("link", val);
         }
      default:
      }
   }
}
