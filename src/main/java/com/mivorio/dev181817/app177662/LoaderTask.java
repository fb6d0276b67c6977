/*
 * Worker loop of AsyncImageLoader. It drains the owner's pendingRequests in order and keeps only
 * weak references to the icons array and the context. Each result is posted through the owner's
 * handler so that the callback runs on that handler's thread.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Runs on the loader thread: loads each pending request's icon from the activity icons array,
 * caches it and hands it to the request's callback on the UI thread.
 */
final class LoaderTask implements Runnable {
    final AsyncImageLoader owner;

    LoaderTask(AsyncImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        while (!owner.pendingRequests.isEmpty()) {
            // remove(0) takes the oldest request first.
            final LoadRequest req = (LoadRequest) owner.pendingRequests.remove(0);
            TypedArray icons = (TypedArray) owner.iconsRef.get();
            if (icons == null) {
                // The array was collected: obtain it again while the context lives.
                Context con = (Context) owner.contextRef.get();
                if (con == null)
                    return;
                icons = con.getResources().obtainTypedArray(R.array.activity_icons);
                owner.iconsRef = new WeakReference(icons);
            }
            // req.resourceId is an index into the icons array, and the same number keys the cache.
            final Drawable drawable = icons.getDrawable(req.resourceId);
            owner.drawableCache.putDrawable(req.resourceId, drawable);
            owner.handler.post(new Runnable() {
                public void run() {
                    req.callback.onImageLoaded(drawable);
                }
            });
        }
    }
}
