package cn.tellazo.sf.ui.qrcode;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.camera.ScanCamera;
import cn.tellazo.sf.stub.host.AppHost;
import cn.tellazo.sf.stub.server.ShopServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job B10: the scan screen QrCodeActivity, started as the find page starts it, reads the camera stand-in's frame
 * and opens QRResultActivity with what it decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {
    private final AppHost host = new AppHost();

    @After
    public void noCamera() {
        System.clearProperty(ScanCamera.FRAME_PROPERTY);
    }

    /** A 200 x 200 grey-scale PGM camera frame: the QR code of text, or all white when text is null. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = text != null ? new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200) : null;
        ByteArrayOutputStream pgm = new ByteArrayOutputStream();
        pgm.write("P5\n200 200\n255\n".getBytes(StandardCharsets.US_ASCII));
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                pgm.write(code != null && code.get(x, y) ? 0 : 255);
            }
        }
        return pgm.toByteArray();
    }

    @Test
    public void emptyFrameKeepsScanningAndACodeOpensItsPage() throws Exception {
        ShopServer server = AppHost.server();
        File camera = File.createTempFile("frame", ".pgm");
        camera.deleteOnExit();
        Files.write(camera.toPath(), frame(null));
        System.setProperty(ScanCamera.FRAME_PROPERTY, camera.getPath());

        Intent[] sent = new Intent[1];
        QrCodeActivity.startActivity(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        });
        Activity scan = host.start(sent[0]);
        host.idle(1000);
        assertEquals("将二维码放入框内，即可自动扫描", ((TextView) scan.findViewById(R.id.scan_hint)).getText());
        assertEquals(View.GONE, scan.findViewById(R.id.service_register_rescan).getVisibility());
        assertNull(host.nextIntent());

        String url = server.baseUrl() + "h5/goods/100001";
        // the new frame replaces the old one at once, as a camera's next frame does, never half written
        File next = File.createTempFile("frame", ".pgm", camera.getParentFile());
        Files.write(next.toPath(), frame(url));
        Files.move(next.toPath(), camera.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        Activity result = host.next(3000);
        assertEquals(QRResultActivity.class, result.getClass());
        assertEquals(url, result.getIntent().getStringExtra("scan_result"));
        assertTrue(AppHost.texts(scan).contains(url));
        assertEquals(url, shadowOf(AppHost.find(result.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }
}
