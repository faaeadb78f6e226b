package cn.tellazo.sf.util;

import android.app.Activity;

import cn.tellazo.sf.widget.DKWebView;

import com.ta.utdid2.android.utils.NetworkUtils;
import com.tencent.smtt.sdk.WebSettings;

public class WebViewUtil {

    /**
     * Settings the app's pages need: JavaScript, DOM storage and UTF-8 text. Without a network the
     * pages come from the cache, so pages seen before still open.
     */
    public static void initWebViewSettings(DKWebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(NetworkUtils.isConnected(activity)
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
