package com.mivorio.dev181817.app177662;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Listener that shows a fallback ad in place of the mobclix ad view.
 *
 */
public final class AdFallbackClickListener implements View.OnClickListener, com.mobclix.android.sdk.z {
    
    /** Weakly held reference to container view */
    final WeakReference viewRef;

    /** The AdView sub view child id */
    final int adViewId;

    /** The fallback ad sub view child id */
    final int mivorioAdId;
    
    /**
     * Instantiates a new listener on the container layout view.
     *
     * @param layout The container layout
     */
    public AdFallbackClickListener(View layout) {
        // The layout is held weakly so that this listener does not keep the view hierarchy alive.
        viewRef = new WeakReference(layout);
        mivorioAdId = R.id.mivorio_ad;
        adViewId = R.id.adView;
    }
    
    /**
     * Hides the ad view and shows the fallback ad view.
     * 
     */
    @Override
    public final void a() {
        // Once the layout has been collected this does nothing. A missing child view is skipped on
        // its own.
        if(viewRef != null) {
            View view = (View)viewRef.get();
            if(view != null) {
                // Hide the mobclix adView
                View adView = view.findViewById(adViewId);
                if(adView != null)
                    adView.setVisibility(View.GONE);
                
                // Show the fallback ad
                View mivorioAd = view.findViewById(mivorioAdId);
                if(mivorioAd != null) {
                mivorioAd.setVisibility(View.VISIBLE);
                // Registering this object on the fallback view routes its clicks to onClick below.
                mivorioAd.setOnClickListener(this);
                }
            }
        }
    }
    
    /**
     * Opens the fallback ad link.
     *
     * @param view The event source view 
     */
    @Override
    public final void onClick(View view) {
        // Without a context no link is opened.
        Context con = view.getContext();
        if(con != null) {
            try {
                // If no activity can handle the URL, a short toast is shown in place of an
                // uncaught ActivityNotFoundException.
                UrlOpener.openUrl(con, "http://www.appbuilder.example");
            } catch(ActivityNotFoundException ex) {
                Toast.makeText(con, "Error loading URL", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
