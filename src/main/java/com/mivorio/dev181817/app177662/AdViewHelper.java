/*
 * Builds the ad banner view from ad_banner and sets its height once it sits in a layout;
 * compactSize supplies the fixed height for mid-sized screens.
 */
package com.mivorio.dev181817.app177662;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The ad banner. There is no ad network, so it is created showing its fallback.
 */
final class AdViewHelper {
   /** The banner height, in pixels, on screens from 501 to 1024 px tall. */
   private static final int COMPACT_HEIGHT = 50;

   static View createBanner(LayoutInflater inflater) {
      // Inflated with no parent, the banner has no layout params until it is added, which is why
      // applySize must come after adding it.
      View banner = inflater.inflate(R.layout.ad_banner, null);
      new AdFallbackClickListener(banner).a();
      return banner;
   }

   /** Sets the height of a banner that has been added to its layout. */
   static void applySize(View banner, int height) {
      ViewGroup.LayoutParams params = banner.getLayoutParams();
      params.height = height;
      banner.setLayoutParams(params);
   }

   static int compactSize() {
      return COMPACT_HEIGHT;
   }
}
