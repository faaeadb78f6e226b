package cn.tellazo.sf.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view, declared in layouts. Its settings are made by
 * {@link cn.tellazo.sf.util.WebViewUtil#initWebViewSettings}.
 */
public class DKWebView extends WebView {

    public DKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
