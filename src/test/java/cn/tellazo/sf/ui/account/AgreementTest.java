/*
 * Opens the register screen and the mobile-change screen in turn and taps the agreement link on
 * each. Each tap should start CustomerServiceActivity with the agreement title, and its web view
 * should have loaded the server's agreement URL. The test then fetches that URL itself and checks
 * the HTML. After each pass both screens are finished and the host idles, so the next host.next
 * call only sees the new start.
 */
package cn.tellazo.sf.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;
import cn.tellazo.sf.ui.personal_service.CustomerServiceActivity;
import cn.tellazo.sf.ui.vip.ModifyMobileActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user agreement (user/staticHtml) from the register and the mobile-change screens, as a page of the
 * shop stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private final AppHost host = new AppHost();
    /**
     * Kept so the expected URL can be built from the server's own base URL.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
    }

    @Test
    public void agreementLinksOpenTheServersAgreementPage() throws Exception {
        // The register screen reads activity_tag to decide where it returns, so it is given the
        // personal tab's tag.
        Intent register = new Intent(RuntimeEnvironment.getApplication(), VertifyRegisterActivity.class)
                .putExtra("activity_tag", "activity_tag_mainactivity_personal");
        for (Intent intent : new Intent[]{register, new Intent(RuntimeEnvironment.getApplication(), ModifyMobileActivity.class)}) {
            Activity screen = host.start(intent);
            screen.findViewById(R.id.tv_agreement2).performClick();
            Activity page = host.next(5000);
            assertEquals(CustomerServiceActivity.class, page.getClass());
            assertTrue(AppHost.texts(page).contains("用户协议"));
            // find searches the page's decor view for the WebView; its shadow records the last URL
            // passed to loadUrl.
            String url = shadowOf(AppHost.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
            assertEquals(server.baseUrl() + "h5/agreement/user", url);
            try (InputStream in = new URL(url).openStream()) {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole response as one token.
                String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                assertTrue(html, html.contains("注册即表示您同意本商城的用户服务条款与隐私政策。"));
            }
            page.finish();
            screen.finish();
            // Idling lets the finishes run before the loop starts the next screen.
            host.idle(0);
        }
    }
}
