/*
 * Passes element text to the FeedItem context under the key given at construction, with leading
 * whitespace stripped.
 */
package com.mivorio.dev181817.app177662;

final class ElementTextHandler extends com.a.a.a.a {
   final String key;

   ElementTextHandler(com.a.a.a.c type, String elemPath, String[] attributeNames, String key) {
      super(type, elemPath, attributeNames);
      this.key = key;
   }

   @Override
   public final void a(String text, Object ctx) {
      ((FeedItem)ctx).setElement(this.key, text.replaceAll("^\\s+", ""));
   }
}
