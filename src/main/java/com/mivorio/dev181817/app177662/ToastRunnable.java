/*
 * Shows the stored message as a short toast, with the RssService as its context, each time run is
 * called.
 */
package com.mivorio.dev181817.app177662;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
   final RssService svc;
   String msg;

   public ToastRunnable(RssService service, String msg) {
      this.svc = service;
      this.msg = msg;
   }

   @Override
   public final void run() {
      Toast.makeText(this.svc, this.msg, Toast.LENGTH_SHORT).show();
   }
}
