package cn.tellazo.sf.ui.main;

import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.util.WebViewUtil;
import cn.tellazo.sf.widget.DKWebView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 发现详情: the web page of the "finddetailurl" extra, with the page's own title in the title bar.
 * Routed links ("/activity/webView") come url-encoded (ParseUtil.urlEncode, UTF-8, which keeps ':',
 * '/' and '%'); banners and ads send the plain url. A url with "://" is loaded as it came, its
 * escapes kept; only one without it is decoded here.
 */
public class FindDetailActivity extends BaseWhiteActivity {

    DKWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_detail;
    }

    @Override
    public void addTitleType() {
        // The title comes from the page once it is loaded.
        addCommonTitle(" ", 0, null);
    }

    @Override
    public void init() {
        webView = (DKWebView) findViewById(R.id.wv_find_detail);
        String url = getIntent().getStringExtra("finddetailurl");
        if (!StringUtil.isValid(url)) {
            ToastUtil.toToast("页面出错");
            finish();
            return;
        }
        if (!url.contains("://")) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A plain url with a bare "%" is not encoded: it is loaded as it came.
                e.printStackTrace();
            }
        }

        WebViewUtil.initWebViewSettings(webView, this);
        // A default client keeps the page's links in this web view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        destoryWebview(webView);
        super.onDestroy();
    }
}
