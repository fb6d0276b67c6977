/*
 * An ImageView whose requestLayout is empty, so changes that would normally ask the parent for a
 * new layout pass, such as a new drawable, never do.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The constructors only pass through to ImageView, so XML attributes and styles behave as usual.
 */
public class ImageViewNoLayoutRefresh extends ImageView {
	public ImageViewNoLayoutRefresh(Context context) {
		super(context);
	}

	public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// layout requests are ignored
	@Override
	public void requestLayout() {
	}
}
