// Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt), which no registry serves.
package com.tencent.smtt.sdk;

/** Takes a value back to the page, such as the files chosen for an upload. */
public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
