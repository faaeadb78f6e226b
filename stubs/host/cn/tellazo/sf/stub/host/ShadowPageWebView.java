package cn.tellazo.sf.stub.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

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
 * device would, and hands the page's title to the WebChromeClient (onReceivedTitle) on the main thread.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);

    @RealObject
    private WebView webView;

    @Implementation
    @Override
    protected void loadUrl(final String url, final Map<String, String> headers) {
        super.loadUrl(url, headers);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final String title = title(url, headers);
            main.post(() -> {
                WebChromeClient client = getWebChromeClient();
                if (title != null && client != null) {
                    client.onReceivedTitle(webView, title);
                }
            });
        }).start();
    }

    /** The page's title, null when it has none or can't be had. */
    private static String title(String url, Map<String, String> headers) {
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
            Matcher title = TITLE.matcher(new String(page.toByteArray(), StandardCharsets.UTF_8));
            return title.find() ? title.group(1).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
