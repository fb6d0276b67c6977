/*
 * Remembers the media content url and passes it to the FeedItem as the media link only when the
 * format attribute is "5". The url is kept in a field because the two attributes arrive in
 * separate calls and only the format call acts.
 */
package com.mivorio.dev181817.app177662;

final class MediaTypeHandler extends com.a.a.a.a {
   final FeedItemSpec owner;
   private String _url;
   private String _format;

   MediaTypeHandler(FeedItemSpec owner, com.a.a.a.c type, String elemPath, String... attributeNames) {
      super(type, elemPath, attributeNames);
      this._url = "";
      this._format = "";
      this.owner = owner;
   }

   // Attribute indices: 0 = url, 1 = format; only format "5" is taken as the media link.
   @Override
   public final void a(int index, String val, Object ctx) {
      switch(index) {
      case 0:
         this._url = val;
         break;
      case 1:
         this._format = val;
         if(this._format != null && this._format.equals("5")) {
            ((FeedItem)ctx).setElement("media_link", this._url);
         }
      default:
      }
   }
}
