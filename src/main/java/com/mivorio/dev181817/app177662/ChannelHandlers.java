/*
 * Atom feed specification for FeedMapping. getFieldMap gives the element path of each text field
 * under every entry, plus the entry path itself under ITEM. addExtraHandlers adds the xml:base and
 * link handlers that plain text fields cannot cover.
 */
package com.mivorio.dev181817.app177662;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps item fields to Atom element paths. Links are chosen by LinkHandler, and xml:base on the
 * feed and on each entry is joined onto relative links.
 */
final class ChannelHandlers extends FeedItemSpec {
   /**
    * Each element name is prefixed by its bracketed namespace, so the entry title's path is /ATOM
    * feed/ATOM entry/ATOM title.
    */
   private static final String ATOM = "[http://www.w3.org/2005/Atom]";
   private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

   @Override
   public final Map getFieldMap() {
      HashMap map = new HashMap();
      map.put("title", this.getItemPath() + "/" + ATOM + "title");
      map.put("description", this.getItemPath() + "/" + ATOM + "summary");
      map.put("content", this.getItemPath() + "/" + ATOM + "content");
      map.put("pubdate", this.getItemPath() + "/" + ATOM + "published");
      map.put("updated", this.getItemPath() + "/" + ATOM + "updated");
      map.put("ITEM", this.getItemPath());
      return map;
   }

   @Override
   public final void addExtraHandlers(ArrayList handlers) {
      handlers.add(new FeedXmlBaseHandler(this, com.a.a.a.c.ATTRIBUTE, "/" + ATOM + "feed", XML_BASE));
      handlers.add(new XmlBaseHandler(this, com.a.a.a.c.ATTRIBUTE, this.getItemPath(), XML_BASE));
      // The field map has no link field; this handler reads the rel, type and href of each entry's
      // link elements.
      handlers.add(new LinkHandler(this, com.a.a.a.c.ATTRIBUTE, this.getItemPath() + "/" + ATOM + "link", "rel", "type", "href"));
   }

   @Override
   public final String getItemPath() {
      return "/" + ATOM + "feed/" + ATOM + "entry";
   }
}
