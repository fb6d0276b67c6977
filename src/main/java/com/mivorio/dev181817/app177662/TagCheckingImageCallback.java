package com.mivorio.dev181817.app177662;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Image callback implementation that conditionally loads the image based on
 * the tag set in the image view.
 *
 */
public final class TagCheckingImageCallback implements DrawableCallback {

    /** Softly held reference to the target ImageView.  */
    private final SoftReference imageRef;

    /** The expected tag Id for the list item that is waiting for the image. */
    private final int tagId;

    /**
     * Instantiates a new view image callback on the given image view with the
     * expected tag Id.
     * 
     * @param view
     *            the image view
     * @param tagId
     *            the tag ID
     */
    public TagCheckingImageCallback(ImageView view, int tagId) {
        // The view is held softly so that a pending load does not keep it from being collected.
        this.imageRef = new SoftReference(view);
        this.tagId = tagId;
    }

    /**
     * Sets the drawable on the image view if its tag still matches the
     * expected tag Id.
     * 
     * @param drawable
     *            the drawable
     */
    @Override
    public final void onImageLoaded(Drawable drawable) {
        ImageView view = (ImageView)imageRef.get();
        // If the view has already been collected, the loaded image is dropped.
        if(view != null) {
            Object tag = view.getTag();
            // A recycled view carries a different tag, so the image is applied only while the tag
            // still equals tagId. The tag is then cleared, and any later callback for the same
            // view is ignored.
            if((tag != null) && (tag instanceof Integer)) {
                if(((Integer)tag).intValue() == tagId) {
                    view.setImageDrawable(drawable);
                    view.setTag(null);
                }
            }
        }
    }
}
