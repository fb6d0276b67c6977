/*
 * Converts feed dates in many formats to one fixed-width UTC text form that the provider stores
 * and sorts on, and reads that form back for age checks.
 */
package com.mivorio.dev181817.app177662;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are stored as text in one format, UTC, so that they sort by time.
 */
final class DateUtils {
   static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

   // RFC 822 (RSS) first, then ISO 8601 (Atom, dc:date).
   private static final String[] FEED_FORMATS = {
      "EEE, d MMM yyyy HH:mm:ss zzz", "EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss zzz",
      "EEE, d MMM yyyy HH:mm zzz", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
      "yyyy-MM-dd'T'HH:mmXXX", "yyyy-MM-dd" };

   private static SimpleDateFormat format(String pattern) {
      // A new formatter is made on each call, so no instance is shared between threads; Locale.US
      // keeps the day and month names in English.
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      format.setLenient(false);
      return format;
   }

   static String now() {
      return format(STORED_FORMAT).format(new Date());
   }

   /** Reads a stored date; null when it is not in the stored format. */
   static Date parse(String stored) {
      try {
         return format(STORED_FORMAT).parse(stored);
      } catch (ParseException e) {
         return null;
      }
   }

   /** A feed's date in the stored format; an unreadable date gives now(). */
   static String parseDate(String feedDate) {
      String text = feedDate.trim();
      for (String pattern : FEED_FORMATS) {
         try {
            // The first pattern that parses wins. Because parse need not consume the whole text,
            // the final date-only pattern also takes ISO text whose time part the other patterns
            // reject, and keeps just the day.
            return format(STORED_FORMAT).format(format(pattern).parse(text));
         } catch (ParseException e) {
            // try the next format
         }
      }
      return now();
   }
}
