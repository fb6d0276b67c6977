/*
 * Item click listener for Flickr2690's gallery that passes the clicked position to the activity's
 * showItem.
 */
package com.mivorio.dev181817.app177662;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a gallery item shows it.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
   final Flickr2690 activity;

   GalleryItemClickListener(Flickr2690 activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Only the adapter position is passed; id is not used.
      this.activity.showItem(position);
   }
}
