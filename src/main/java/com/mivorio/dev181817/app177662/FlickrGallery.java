/*
 * A Gallery that works like the platform widget except after layout: once the base class has
 * placed its children, the child at the selected position is marked selected and focusable again.
 * With no selection, nothing extra happens.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

public class FlickrGallery extends Gallery{

	public FlickrGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlickrGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlickrGallery(Context context) {
		super(context);
	}
	
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	super.onLayout(changed, l, t, r, b);
    	
    	// keep the selected view marked as selected after each layout
    	View selectedView = this.getSelectedView();
    	if (selectedView != null) {
			selectedView.setSelected(true);
			selectedView.setFocusable(true);
		}
    }
}
