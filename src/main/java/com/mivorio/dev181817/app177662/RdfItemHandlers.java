/*
 * Gives the feed parser a second item path for RSS 1.0 items that sit directly under the RDF root,
 * with a field map built from that same path.
 */
package com.mivorio.dev181817.app177662;

import java.util.Map;

/**
 * Maps item fields to the paths of RSS 1.0 (RDF) items beside the channel element.
 */
final class RdfItemHandlers extends FeedItemSpec {
   @Override
   public final Map getFieldMap() {
      return RdfChannelHandlers.fieldMap(this.getItemPath());
   }

   @Override
   public final String getItemPath() {
      return RdfChannelHandlers.RDF + RdfChannelHandlers.RSS + "item";
   }
}
