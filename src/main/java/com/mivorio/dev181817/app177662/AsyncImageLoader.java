package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads drawables on a background thread and keeps them in a cache.
 *
 */
public class AsyncImageLoader {
    final static String TAG = AsyncImageLoader.class.getName(); 

    /** The cached images. */
    final DrawableCache drawableCache;

    /** Weakly held reference to application context. */
    WeakReference contextRef = null;
    
    /** Weakly held reference to a TypedArray of icon images */
    WeakReference iconsRef = null;

    /** Handler used to post results back to the UI thread */
    final Handler handler = new Handler();

    /** The pending image load requests */
    final ArrayList pendingRequests;
    
    /** The loader thread used to load images in the background */
    private Thread loaderThread = null;

    /** Runnable task that runs on the background thread to load images */
    private final LoaderTask loaderTask = new LoaderTask(this);

    /**
     * Instantiates a new default async image loader.
     * 
     * @param drawableCache The DrawableCache impl to use
     * @param con The application context
     */
    private AsyncImageLoader(DrawableCache drawableCache, Context con) {
        this.drawableCache = drawableCache;
        pendingRequests = new ArrayList();
        contextRef = new WeakReference(con);
        Resources res = con.getResources();
        if(res != null)
        {
            // The icon TypedArray is held weakly and can be collected, so iconsRef.get() may
            // return null later.
            iconsRef = new WeakReference(res.obtainTypedArray(R.array.activity_icons));
        }
        // The thread is created here but not started until the first request.
        loaderThread = new Thread(loaderTask);
    }

    /**
     * Factory method to create and return a new loader backed by a
     * MapDrawableCache.
     * 
     * @return the new loader
     */
    public static AsyncImageLoader create(Context con) {
        return new AsyncImageLoader(new MapDrawableCache(), con);
    }

    /**
     * Returns the cached drawable for the given id, or queues a background
     * load and returns null.
     * 
     * @param moduleId the ID of the drawable that is to be loaded.
     * @param callback
     *            the callback
     * @return the drawable or null if not already loaded
     */
    public final Drawable loadDrawable(int moduleId, DrawableCallback callback) {
        
        // First see if we have it cached already
        // An id can still be present after its soft reference has been cleared. In that case
        // getDrawable returns null and the image is queued for loading again.
        if(drawableCache.hasDrawable(moduleId)) {
            Drawable cached = drawableCache.getDrawable(moduleId);
            if(cached != null)
                return cached;
        }

        // Add to the pending image requests
        LoadRequest req = new LoadRequest(this);
        req.resourceId = moduleId; 
        req.callback = callback;
        // Each call adds a new request, even when the same id is already pending.
        pendingRequests.add(req);

        // Start the loader thread depending on the state of the loader thread
        if(loaderThread.getState() == Thread.State.NEW)
            loaderThread.start();
        else if(loaderThread.getState() == Thread.State.TERMINATED) {
            loaderThread = new Thread(loaderTask);
            loaderThread.start();
        }
        
        // Return null to indicate the image is still loading
        return null;
    }
}
