/*
 * Turns a finished FeedItem into a content-provider row. A true flag resets the item. Otherwise,
 * for a ready item, it fills an empty description and content from encoded and replaces the
 * default publication date with updated. It then builds a plain-text summary of at most 300
 * characters with Jsoup and downloads and downsamples the thumbnail. Finally it inserts the row
 * under FeedContract.CONTENT_URI and writes the bitmap as JPEG into the new row's output stream.
 */
package com.mivorio.dev181817.app177662;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class ItemInserter extends com.a.a.a.a {
   final FeedMapping owner;

   ItemInserter(FeedMapping owner, com.a.a.a.c type, String elemPath, String... attributeNames) {
      super(type, elemPath, attributeNames);
      this.owner = owner;
   }

   @Override
   public final void a(boolean reset, Object recordObj) {
      FeedItem record = (FeedItem)recordObj;
      if(reset) {
         record.reset();
      } else if(record.ready) {
         ContentValues rowVals = new ContentValues();
         // encoded is the fallback for both fields, so a feed that carries only encoded text fills
         // description and content with the same string.
         if((record.description == null || record.description.equals("")) && record.encoded != null && !record.encoded.equals("")) {
            record.description = record.encoded;
         }

         if((record.content == null || record.content.equals("")) && record.encoded != null && !record.encoded.equals("")) {
            record.content = record.encoded;
         }

         // A pubDate still equal to defaultDate is treated as never set, so a non-empty updated
         // value takes its place.
         if(record.pubDate.equals(record.defaultDate) && record.updated != null && !record.updated.equals("")) {
            record.pubDate = record.updated;
         }

         rowVals.put("title", record.title);
         rowVals.put("link", record.link);
         rowVals.put("media_link", record.mediaLink);
         rowVals.put("description", record.description);
         rowVals.put("content", record.content);
         rowVals.put("channel_id", Long.valueOf(record.channelId));
         rowVals.put("pubdate", record.pubDate);
         rowVals.put("updated", record.updated);
         rowVals.put("thumb", record.thumb);
         // The summary is taken from description, or from content when description is empty.
         String text = record.description;
         if(text == null || text.equals("")) {
            text = record.content;
         }

         Document content = Jsoup.parse(text);
         if(content == null) {
            content = Jsoup.parseBodyFragment(text);
         }

         if(content != null) {
            // body().text() flattens the markup to visible text, so tags do not count toward the
            // 300-character limit.
            text = content.body().text();
         }

         // Truncation counts chars; for example, a 450-character text keeps characters 0 to 299.
         if(text.length() > 300) {
            text = text.substring(0, 300);
         }

         rowVals.put("summary", text);
         Bitmap bitmap = null;
         // An empty thumb skips the download, and the row keeps thumb as an empty string.
         if(record.thumb != null && !record.thumb.equals("")) {
            InputStream input = null;
            try {
               // First pass reads only the image bounds to pick a sample size.
               input = (InputStream)(new URL(record.thumb)).getContent();
               BufferedInputStream buffered = new BufferedInputStream(input, 4096);
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inJustDecodeBounds = true;
               BitmapFactory.decodeStream(new SafeSkipInputStream(buffered), null, options);
               double scale;
               // BitmapFactory reports -1 when the bounds could not be read; options is then set
               // to null so the second decode uses default options.
               if(options.outWidth != -1 && options.outHeight != -1) {
                  // Picks whichever side lies further from 100 pixels, with a tie going to the
                  // height.
                  boolean byHeight = Math.abs(options.outHeight - 100) >= Math.abs(options.outWidth - 100);
                  int size = options.outHeight * options.outWidth;
                  // Only images of at least 40000 pixels, such as 200x200, are sampled down;
                  // smaller ones decode at full size.
                  if(size >= 40000) {
                     // Largest power of two not above the chosen side divided by 100.
                     scale = Math.log(byHeight?options.outHeight / 100:options.outWidth / 100);
                     // Worked example for 600x300: the width is 500 from 100 and the height is
                     // 200, so the width is chosen; 600/100 gives 6, log2 6 is about 2.58, the
                     // floor is 2, and inSampleSize becomes 4.
                     scale = Math.floor(scale / Math.log(2.0D));
                     scale = Math.pow(2.0D, scale);
                     options.inSampleSize = (int)scale;
                  }

                  options.inJustDecodeBounds = false;
               } else {
                  options = null;
               }

               // The bounds pass has consumed the first stream, so the URL is fetched again for
               // the real decode.
               buffered.close();
               if(input != null) {
                  input.close();
               }

               input = (InputStream)(new URL(record.thumb)).getContent();
               buffered = new BufferedInputStream(input, 4096);
               // SafeSkipInputStream wraps the buffer so that skip calls made during decoding
               // advance by the full count requested.
               bitmap = BitmapFactory.decodeStream(new SafeSkipInputStream(buffered), null, options);
               // When the decode fails, bitmap stays null and thumb is cleared in the row values,
               // and no image is written after the insert.
               if(bitmap == null) {
                  rowVals.put("thumb", "");
               }

               buffered.close();
               if(input != null) {
                  input.close();
               }
            } catch (Exception ex) {
               rowVals.put("thumb", "");
               try {
                  if(input != null) {
                     input.close();
                  }
               } catch (Exception closeEx) {
                  ;
               }
            }
         }

         // The returned uri addresses the new row, and its output stream receives the compressed
         // thumbnail.
         Uri uri = record.resolver.insert(FeedContract.CONTENT_URI, rowVals);
         if(bitmap != null) {
            try {
               OutputStream output = record.resolver.openOutputStream(uri, "w");
               // Compressed as JPEG at quality 50; failures while writing are swallowed, and the
               // row remains either way.
               bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
               output.flush();
               output.close();
            } catch (Exception ex) {
               ;
            }
         }
      }

   }
}
