/*
 * A TextView that always reports itself focused and ignores focus loss, so its marquee keeps
 * scrolling even while another view or window holds focus.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
    public ScrollingTextView(Context con, AttributeSet attrs, int defStyle) {
        super(con, attrs, defStyle);
    }

    public ScrollingTextView(Context con, AttributeSet attrs) {
        super(con, attrs);
    }

    /**
     * Always reports focus, which keeps the marquee scrolling.
     *
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Losing focus is dropped so the view never enters an unfocused state, while gaining focus
     * still gets normal handling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
         // Only pass on gaining focus
        if(focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Losing window focus is ignored in the same way, so a dialog or another window does not stop
     * the marquee.
     */
    @Override
    public void onWindowFocusChanged (boolean hasWindowFocus){
        // Only pass on gaining window focus
        if(hasWindowFocus)
            super.onWindowFocusChanged(hasWindowFocus);
    }
}
