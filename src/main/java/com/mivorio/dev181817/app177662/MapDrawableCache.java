package com.mivorio.dev181817.app177662;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Caches drawables in a Map so that they can be retrieved later based on their
 * resource ID. 
 *
 */
public final class MapDrawableCache implements DrawableCache {

    /** The cache. */
    private final HashMap cache;

    public MapDrawableCache() {
        cache = new HashMap();
    }

    /**
     * Gets the drawable from the cache.
     * 
     * @param icon
     *            the icon ID
     * @return the drawable
     */
    public final Drawable getDrawable(int icon) {
        // Callers must check hasDrawable first, because a missing id yields no reference here. The
        // result is null once the soft reference has been cleared.
        SoftReference cached = (SoftReference)cache.get(icon);
        return (Drawable)cached.get();
    }

    /**
     * Puts the drawable into the cache. The cache entry is soft referenced.
     * 
     * @param id
     *            the resource ID
     * @param drawable
     *            the drawable
     */
    public final void putDrawable(int id, Drawable drawable) {
        // The int key is boxed to an Integer. Putting the same id again replaces the earlier
        // entry.
        cache.put(id, new SoftReference(drawable));
    }

    /**
     * Checks if the drawable cache contains the given ID.
     * 
     * @param id
     *            the resource ID
     * @return true, if found in the cache
     */
    public final boolean hasDrawable(int id) {
        // This stays true after the drawable has been collected, because only the key is checked.
        return cache.containsKey(id);
    }
}
