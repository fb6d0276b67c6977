package com.mivorio.dev181817.app177662;

import android.view.View;
import android.widget.AdapterView;

final class RssItemLongClickAlt implements AdapterView.OnItemLongClickListener {
   final FeedListActivity activity;

   RssItemLongClickAlt(FeedListActivity activity) {
      this.activity = activity;
   }

   /**
    * Returns true so the long click is consumed and no ordinary click follows it.
    */
   @Override
   public final boolean onItemLongClick(AdapterView list, View view, int position, long id) {
      this.activity.handleItemLongClick(position);
      return true;
   }
}
