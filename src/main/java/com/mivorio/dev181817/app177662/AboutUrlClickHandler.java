package com.mivorio.dev181817.app177662;

import android.view.View;

final class AboutUrlClickHandler implements View.OnClickListener {
   final About13323 dialog;
   final String url;

   AboutUrlClickHandler(About13323 dialog, String url) {
      this.dialog = dialog;
      this.url = url;
   }

   /**
    * Any click opens the fixed url through the dialog's listener.
    */
   @Override
   public final void onClick(View v) {
      this.dialog.openLink(this.url);
   }
}
