package com.pa.playlist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The startup screen's web view: it runs the activation page's script and keeps its screen's
 * callback.
 */
public class InitializerWebView extends WebView {
    /** What the hosting screen hands in; it declares nothing to call. */
    public interface Callback {
    }

    public Callback callback;

    public InitializerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
