/*
 * A WebView subclass that only passes its constructor arguments through, so layout XML can inflate
 * it.
 */
package com.mivorio.dev181817.app177662;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewOnTouchFix extends WebView {
    public WebViewOnTouchFix(Context con, AttributeSet attrs, int defStyle) {
        super(con, attrs, defStyle);
    }

    public WebViewOnTouchFix(Context con, AttributeSet attrs) {
        super(con, attrs);
    }
}
