package com.mivorio.dev181817.app177662;

import android.content.ContentResolver;

public final class FeedItem {
   boolean ready;
   ContentResolver resolver;
   long channelId;
   String defaultDate;
   String title;
   String link;
   String mediaLink;
   String description;
   String pubDate;
   String content;
   String updated;
   String encoded;
   String thumb;
   private String xmlBase;
   private String feedXmlBase = "";

   FeedItem(ContentResolver resolver, long channelId) {
      this.resolver = resolver;
      this.channelId = channelId;
      this.defaultDate = DateUtils.now();
      this.reset();
   }

   public final void reset() {
      this.title = "";
      this.link = "";
      this.mediaLink = "";
      this.thumb = "";
      this.description = "";
      this.content = "";
      this.pubDate = this.defaultDate;
      this.updated = "";
      this.encoded = "";
      this.xmlBase = "";
      this.ready = true;
   }

   // Keys are compared by reference; callers pass the same string literals.
   public final void setElement(String elementType, String data) {
      if(elementType == "title") {
         this.title = data;
      } else if(elementType == "link") {
         if(data.startsWith("/")) {
            data = data.substring(1);
         }

         if(data != null) {
            if(!this.xmlBase.equals("") && data.indexOf("://") == -1) {
               this.link = this.xmlBase + "/" + data;
            } else {
               this.link = data;
            }
         }

         this.link = this.link.replaceAll("\u0000", "");
      } else if(elementType == "media_link") {
         if(data.startsWith("/")) {
            data = data.substring(1);
         }

         if(data != null) {
            if(!this.xmlBase.equals("") && data.indexOf("://") == -1) {
               this.mediaLink = this.xmlBase + "/" + data;
            } else {
               this.mediaLink = data;
            }
         }

         this.mediaLink = this.mediaLink.replaceAll("\u0000", "");
      } else if(elementType == "description") {
         if(!this.description.equals("")) {
            this.description = this.description + " ";
         }

         this.description = this.description + data;
      } else if(elementType == "content") {
         if(!this.content.equals("")) {
            this.content = this.content + " ";
         }

         this.content = this.content + data;
      } else if(elementType == "pubdate") {
         this.pubDate = DateUtils.parseDate(data);
      } else if(elementType == "updated") {
         this.updated = DateUtils.parseDate(data);
      } else if(elementType == "thumb") {
         this.thumb = data;
      } else if(elementType == "encoded") {
         this.encoded = data;
      } else {
         int slashIndex;
         if(elementType == "xmlbase") {
            if(data.startsWith("/")) {
               data = data.substring(1);
            }

            if(data.endsWith("/")) {
               data = data.substring(0, data.length() - 1);
            }

            if(this.xmlBase.equals("")) {
               if(!this.feedXmlBase.equals("") && data.indexOf("://") == -1) {
                  this.xmlBase = this.feedXmlBase + "/" + data;
               } else {
                  this.xmlBase = data;
               }
            } else {
               this.xmlBase = this.xmlBase + "/" + data;
            }
         } else if(elementType == "feed_xmlbase") {
            // Drop a trailing file name from the feed's base URL.
            slashIndex = data.lastIndexOf("/");
            if(slashIndex != -1 && !data.startsWith("//", slashIndex - 1) && data.indexOf(".", slashIndex) != -1) {
               data = data.substring(0, slashIndex);
            }

            if(data.endsWith("/")) {
               data = data.substring(0, data.length() - 1);
            }

            this.feedXmlBase = data;
         }
      }

   }
}
