package com.mivorio.dev181817.app177662;

import android.graphics.drawable.Drawable;

/**
 * Callback interface for receiving results of an asynchronous image load.
 */
public interface DrawableCallback {

    /**
     * Called when the image has been loaded.
     * 
     * @param drawable
     *            the drawable
     */
    public void onImageLoaded(final Drawable drawable);
}
