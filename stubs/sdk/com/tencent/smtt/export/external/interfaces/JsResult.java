// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

/** The page's answer to a JavaScript dialog that a WebChromeClient took over. */
public interface JsResult {

    void confirm();

    void cancel();
}
