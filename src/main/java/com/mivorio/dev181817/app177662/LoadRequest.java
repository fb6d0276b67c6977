package com.mivorio.dev181817.app177662;

/**
 * Simple class used to hold a reference to an image load request.
 * 
 */
final class LoadRequest {

    /** The resource ID. */
    public int resourceId;

    /** The callback to be executed when the load is complete. */
    public DrawableCallback callback;

    /** The loader that owns this request. */
    final AsyncImageLoader owner;

    /**
     * The owner is set only here.
     */
    LoadRequest(AsyncImageLoader owner) {
        this.owner = owner;
    }
}
