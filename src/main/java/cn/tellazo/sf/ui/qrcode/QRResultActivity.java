/*
 * Shows the text of a scanned code in an embedded web view. init reads the "scan_result" intent
 * extra and loads it only when isWebUrl finds an http or https scheme; any other content leaves
 * the view blank. It then installs a plain WebViewClient on the view.
 */
package cn.tellazo.sf.ui.qrcode;

import android.net.Uri;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.widget.DKWebView;

import com.tencent.smtt.sdk.WebViewClient;

/**
 * 二维码结果页面
 */
public class QRResultActivity extends BaseWhiteActivity {

    @BindView(R.id.wv_scan_result)
    DKWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_result;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("扫描结果", 0, null);
    }

    @Override
    public void init() {
        String result = getIntent().getStringExtra("scan_result");
        if (isWebUrl(result)) {
            webView.loadUrl(result);
        }
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        // Trimming lets leading spaces still parse as a scheme. Text without a scheme, such as a
        // bare host name, gives a null scheme, and equalsIgnoreCase(null) returns false.
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
