// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

/** Told about the page's title, dialogs and file inputs; the system WebView under the view calls these. */
public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Returns true to show the alert itself and answer the result; false (the default) lets the view show it. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * A file input asks for one file, on systems older than Android 5. By default none is chosen and
     * the input is told so.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    /**
     * A file input asks for files. Returns true to answer the callback itself; false (the default)
     * cancels the request.
     */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    /** What a file input asks for; nothing of it is read in this app. */
    public static class FileChooserParams {

        FileChooserParams() {
        }
    }
}
