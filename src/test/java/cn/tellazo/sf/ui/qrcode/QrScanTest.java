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
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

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
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan screen QrCodeActivity, started as the find page starts it, reads the camera stand-in's frame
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
        ByteArrayOutputStream pgm = new ByteArrayOutputStream();
        pgm.write("P5\n200 200\n255\n".getBytes(StandardCharsets.US_ASCII));
        pgm.write(text != null ? code(text) : pixels(null));
        return pgm.toByteArray();
    }

    /** The frame's pixels, one byte each, row by row: black where code is set, else white. */
    private static byte[] pixels(BitMatrix code) {
        byte[] pixels = new byte[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) (code != null && code.get(i % 200, i / 200) ? 0 : 255);
        }
        return pixels;
    }

    /**
     * The pixels of the QR code of text at the lowest error-correction level that zxing reads back: its detector
     * misreads a few perfectly drawn codes (at level L, about one in twenty of the server's URLs, by their port).
     */
    private static byte[] code(String text) throws Exception {
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            byte[] pixels = pixels(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                    Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, level)));
            try {
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(pixels, 200, 200, 0, 0, 200, 200, false))));
                return pixels;
            } catch (ReaderException misread) {
                // drawn again at the next level
            }
        }
        throw new IllegalStateException("no level of " + text + " reads back");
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
