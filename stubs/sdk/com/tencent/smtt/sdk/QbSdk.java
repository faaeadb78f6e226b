// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.sdk;

import android.content.Context;

/** Prepares the X5 browser core. There is none here: {@link WebView} runs on the system WebView. */
public class QbSdk {

    private QbSdk() {
    }

    /** Told when the web views are ready, and whether they run on the X5 core. */
    public interface PreInitCallback {

        void onViewInitFinished(boolean isX5Core);
    }

    /** Reports to the callback, if any, that the views are ready on the system WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }
}
