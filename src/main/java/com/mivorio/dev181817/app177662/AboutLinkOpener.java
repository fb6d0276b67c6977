/*
 * Click listener that opens the developer_site string resource through UrlOpener, and shows a
 * short toast when no activity can handle the URL.
 */
package com.mivorio.dev181817.app177662;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the developer site when the About dialog's logo or banner is clicked.
 */
final class AboutLinkOpener implements View.OnClickListener {
   final Context context;

   AboutLinkOpener(Context context) {
      this.context = context;
   }

   @Override
   public final void onClick(View view) {
      try {
         // The string is read from the stored context on each click.
         UrlOpener.openUrl(this.context, this.context.getString(R.string.developer_site));
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this.context, "Error loading URL", Toast.LENGTH_SHORT).show();
      }
   }
}
