/*
 * Selection listener for Flickr2690's gallery, so moving the selection calls showItem with the
 * position, as a click does.
 */
package com.mivorio.dev181817.app177662;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selecting a gallery item shows it; losing the selection keeps the page shown.
 */
final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final Flickr2690 activity;

   GalleryItemSelectedListener(Flickr2690 activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Called for each newly selected position; id is not used.
      this.activity.showItem(position);
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
