package com.mivorio.dev181817.app177662;

import android.graphics.drawable.Drawable;

/**
 * This interface facilitates pluggable cache implementations with 
 * the image loader.
 */
public interface DrawableCache {

    /**
     * Gets the drawable corresponding to the passed in ID.
     * 
     * @param icon
     *            the icon ID
     * @return the drawable
     */
    public Drawable getDrawable(int icon);

    /**
     * Adds a drawable to the cache.
     * 
     * @param id
     *            the ID
     * @param drawable
     *            the drawable
     */
    public void putDrawable(int id, Drawable drawable);

    /**
     * Returns a flag indicating if the cache contains a drawable with the
     * specified ID.
     * 
     * @param icon
     *            the ID to look up
     * @return true, if successful
     */
    public boolean hasDrawable(int icon);
}
