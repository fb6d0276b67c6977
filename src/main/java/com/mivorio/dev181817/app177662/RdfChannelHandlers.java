/*
 * RSS 1.0 feed specification for FeedMapping. Paths are built from namespace-bracketed names, and
 * fieldMap is static so that any item path can get the same fields.
 */
package com.mivorio.dev181817.app177662;

import java.util.Map;

/**
 * Maps item fields to the paths of RSS 1.0 (RDF) items inside the channel element.
 */
final class RdfChannelHandlers extends FeedItemSpec {
   static final String RDF = "/[http://www.w3.org/1999/02/22-rdf-syntax-ns#]RDF";
   /**
    * RSS starts with a slash, so appending it both steps down a level and names the namespace.
    */
   static final String RSS = "/[http://purl.org/rss/1.0/]";

   /** The fields of an RSS 1.0 item at the given path. */
   static Map fieldMap(String itemPath) {
      Map map = new java.util.HashMap();
      map.put("title", itemPath + RSS + "title");
      map.put("link", itemPath + RSS + "link");
      map.put("description", itemPath + RSS + "description");
      map.put("pubdate", itemPath + "/[http://purl.org/dc/elements/1.1/]date");
      map.put("encoded", itemPath + "/[http://purl.org/rss/1.0/modules/content/]encoded");
      // ITEM holds the item path itself, which is the record element and not a text field.
      map.put("ITEM", itemPath);
      return map;
   }

   @Override
   public final Map getFieldMap() {
      return fieldMap(this.getItemPath());
   }

   @Override
   public final String getItemPath() {
      return RDF + RSS + "channel" + RSS + "item";
   }
}
