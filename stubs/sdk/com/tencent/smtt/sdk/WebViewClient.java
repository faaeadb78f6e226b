// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Told about page loads of a {@link WebView}; the system WebView under it calls these. */
public class WebViewClient {

    /** Returns true to take over the link; false (the default) loads it in the view. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
