/*
 * Sets a view to GONE when an animation ends. The view is held only through a WeakReference, so
 * the listener does not keep it reachable. If the view has already been collected, the end event
 * does nothing; start and repeat events are ignored.
 */
package com.mivorio.dev181817.app177662;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener {
   final WeakReference viewRef;
   final int visibility;

   public HideOnAnimationEnd(View view) {
      this.viewRef = new WeakReference(view);
      this.visibility = View.GONE;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      View view = (View)this.viewRef.get();
      if(view != null) {
         view.setVisibility(this.visibility);
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
