/*
 * Screen that loads getUrl() into the bound web view. init sets up the X5 environment and web view
 * settings, creates the loading dialog, then calls onInitData. onInitData loads the URL and
 * installs the clients. Each page start clears loadFinish and shows the dialog; each page finish
 * sets loadFinish and dismisses it. onDestroy detaches and destroys the web view, then dismisses
 * the dialog.
 */
package cn.tellazo.sf.base;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.WebViewUtil;
import cn.tellazo.sf.widget.DKWebView;
import cn.tellazo.sf.widget.NormalDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * An activity that inflates a layout that has a {@link WebView}.
 */
public abstract class BaseWebviewActivity extends BaseActivity {

    @BindView(R.id.wb)
    public DKWebView wb;
    /**
     * False from each onPageStarted until the matching onPageFinished.
     */
    public boolean loadFinish;
    public WebChromeClient webChromeClient;
    NormalDialog normalDialog;

    protected void onInitData() {

        // The page callbacks use normalDialog without a null check, so it must already exist; init
        // creates it before calling this method.
        this.wb.loadUrl(this.getUrl());

        this.wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                loadFinish = false;
                normalDialog.show();
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                loadFinish = true;
                normalDialog.dismiss();
                super.onPageFinished(webView, s);
            }
        });
        this.webChromeClient = new WebChromeClient() {
            /**
             * 获取WEB页面的标题
             * @param view  H5页面
             * @param title 页面标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        DKWebView wb = this.wb;
        WebChromeClient c = this.webChromeClient;
        if (!(wb instanceof WebView))
            wb.setWebChromeClient(c);
        else VdsAgent.setWebChromeClient((WebView) wb, c);
    }

    public abstract String getUrl();

    public void init() {
        QbSdk.initX5Environment(this, null);
        WebViewUtil.initWebViewSettings(wb, this);
        normalDialog = new NormalDialog(this);
        // This plain client is replaced in onInitData by one that overrides onReceivedTitle.
        this.webChromeClient = new WebChromeClient();
        this.onInitData();
    }

    @Override
    protected void onDestroy() {

        // The view is removed from its parent before destroy, and wb is null-checked before any of
        // this.
        if (wb != null) {
            ViewGroup vg = ((ViewGroup) wb.getParent());
            if (vg != null) {
                vg.removeView(wb);
            }
            wb.removeAllViews();
            wb.destroy();
        }
        if (normalDialog != null) {
            normalDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_webview;

    }

}
