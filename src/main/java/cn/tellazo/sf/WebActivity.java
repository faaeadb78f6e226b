/*
 * Shows the URL given in the "url" intent extra in a WebView and sends the stored login token as a
 * request header. init configures JavaScript, layout and mixed-content settings, keeps link
 * navigation inside the view, and mirrors each page title into the toolbar. Back presses move
 * through WebView history before leaving the screen. onDestroy clears history and cache, detaches
 * the view, destroys it and sets the field to null.
 */
package cn.tellazo.sf;

import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.tellazo.sf.base.BaseWhiteActivity;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseWhiteActivity {

    private WebView webview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        webview = ((WebView) findViewById(R.id.webview));
        WebSettings websettings = webview.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists only from KitKat on, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on; compatibility mode lets an HTTPS
            // page load some HTTP content.
            websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true, so no outside browser
                // opens. This load sends no extra headers.
                webview.loadUrl(url);
                return true;
            }
        });
        VdsAgent.setWebChromeClient(webview, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // If no toolbar exists yet, the first received title creates one through
                // addCommonTitle; later titles only update its tv_title text.
                if (mToolBar == null) {
                    addCommonTitle(title);
                } else {
                    ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(title);
                }
            }
        });


        Map<String, String> extraHeaders = new HashMap<>();
//添加头部
        String url = getIntent().getStringExtra("url");
        // The login_token header goes only with this first request; links followed through
        // shouldOverrideUrlLoading do not carry it.
        extraHeaders.put("login_token", UserManager.getUserInfo().getLoginToken());
        webview.loadUrl(url, extraHeaders);
        System.out.println(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited in the WebView, and only closes the activity once no
        // history is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            // The view is removed from its parent before destroy, and the field is set to null so
            // the view is not reached again.
            if (webview.getParent() instanceof ViewGroup) {
                ((ViewGroup) webview.getParent()).removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
    }

}
