package cn.tellazo.sf.stub.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device's web view fetching its page, for the tests that name it in @Config(shadows = ...): Robolectric's
 * WebView keeps the url and loads nothing. This one also fetches the url, with the headers the app gave, as the
 * device would, and hands the page's title to the WebChromeClient (onReceivedTitle) on the main thread; its links
 * can be tapped (tapLink).
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    private static final Pattern LINK = Pattern.compile("<a href=\"(.*?)\"");

    @RealObject
    private WebView webView;
    /** The page last fetched, null before it came or when it could not be had. */
    private String page;

    @Implementation
    @Override
    protected void loadUrl(final String url, final Map<String, String> headers) {
        super.loadUrl(url, headers);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final String fetched = fetch(url, headers);
            main.post(() -> {
                page = fetched;
                Matcher title = TITLE.matcher(fetched != null ? fetched : "");
                WebChromeClient client = getWebChromeClient();
                if (title.find() && client != null) {
                    client.onReceivedTitle(webView, title.group(1).trim());
                }
            });
        }).start();
    }

    /** The page last fetched (its HTML), null before it came or when it could not be had. */
    public String getPage() {
        return page;
    }

    /**
     * Taps the page's first link whose address holds part, as on a device: the WebViewClient may take it
     * (shouldOverrideUrlLoading), else the web view loads it. False when the page has no such link.
     */
    public boolean tapLink(String part) {
        Matcher link = LINK.matcher(page != null ? page : "");
        while (link.find()) {
            if (link.group(1).contains(part)) {
                WebViewClient client = getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(webView, link.group(1))) {
                    webView.loadUrl(link.group(1));
                }
                return true;
            }
        }
        return false;
    }

    /** The page at url, null when it can't be had. */
    private static String fetch(String url, Map<String, String> headers) {
        try {
            URLConnection connection = new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    page.write(buffer, 0, n);
                }
            }
            return new String(page.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
