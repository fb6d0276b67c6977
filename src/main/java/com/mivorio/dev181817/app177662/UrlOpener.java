/*
 * Starts an ACTION_VIEW intent for the parsed URL and leaves the choice of handling activity to
 * the platform.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class UrlOpener {
   /** Opens url in a browser; ActivityNotFoundException reaches the caller. */
   static void openUrl(Context context, String url) {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
   }
}
