package com.mivorio.dev181817.app177662;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * For use with the View.post method to start an Animation on a View. 
 *
 */
final class AnimationStarter implements Runnable {

    /** The view reference. */
    private final WeakReference viewRef;

    /** The animation. */
    private final Animation animation;

    /**
     * Instantiates a new animation starter.
     * 
     * @param view
     *            the view
     * @param anim
     *            the anim
     */
    public AnimationStarter(View view, Animation anim) {
        viewRef = new WeakReference(view);
        animation = anim;
    }

    /**
     * Start Animation.
     */
    public final void run() {
        View view = (View)viewRef.get();
        Animation anim = animation;
        // By the time the posted runnable runs, the view may have been collected or set to GONE.
        // In either case nothing is started.
        if((view != null) && (anim != null) && (view.getVisibility() != View.GONE)) {
            view.startAnimation(anim);
        }
    }
}
