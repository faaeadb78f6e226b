/*
 * init reads the scan type and a mode bit mask from the intent, turns the mask into zxing format
 * hints and starts scan. scan takes camera frames on an io thread and passes each to decode until
 * one yields a code. Then scanResult or scanError runs on the main thread and shows the rescan
 * button, whose click calls scan again. The hints map is filled in init and read by every decode.
 * A Bundle made for each scan carries the thumbnail from decode to scanResult.
 */
package cn.tellazo.sf.ui.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.stub.camera.ScanCamera;
import cn.tellazo.sf.ui.qrcode.camera.QRConstant;
import cn.tellazo.sf.ui.qrcode.zxing.ScanListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 扫一扫: takes a camera frame, decodes it with zxing off the main thread and shows what it read.
 * The extra "ScanMode" (QRConstant) picks QR codes, bar codes or both; "type" COMMON opens the
 * result in QRResultActivity ("scan_result"), REGIST returns it to the caller under the same key.
 */
public class QrCodeActivity extends BaseWhiteActivity implements ScanListener {

    /** The frame a code was read from, as a thumbnail, in the result bundle. */
    private static final String BARCODE_BITMAP = "barcode_bitmap";
    /** How long after a frame without a code the next one is read. */
    private static final long NEXT_FRAME_MS = 200;

    @BindView(R.id.service_register_rescan)
    Button rescan;
    @BindView(R.id.scan_image)
    ImageView scan_image;
    @BindView(R.id.scan_hint)
    TextView scan_hint;
    @BindView(R.id.tv_scan_result)
    TextView tv_scan_result;

    /**
     * Chooses in scanResult between returning the text to the caller and opening the result page.
     */
    private int scanType;
    /**
     * Filled in init before the first scan, then only read by decode on the io thread.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    /**
     * Opens a common scan for QR codes only.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(QRConstant.REQUEST_SCAN_TYPE, QRConstant.REQUEST_SCAN_TYPE_COMMON);
        intent.putExtra(QRConstant.REQUEST_SCAN_MODE, QRConstant.REQUEST_SCAN_MODE_QRCODE_MODE);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("扫一扫", 0, null);
    }

    @Override
    public void init() {
        // An intent without these extras gets a common scan in the all-codes mode.
        scanType = getIntent().getIntExtra(QRConstant.REQUEST_SCAN_TYPE, QRConstant.REQUEST_SCAN_TYPE_COMMON);
        int scanMode = getIntent().getIntExtra(QRConstant.REQUEST_SCAN_MODE, QRConstant.REQUEST_SCAN_MODE_ALL_MODE);
        List<BarcodeFormat> formats = new ArrayList<>();
        // The mode is tested bit by bit, so a mask with both the QR and the bar code bits set
        // allows all ten formats.
        if ((scanMode & QRConstant.REQUEST_SCAN_MODE_QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((scanMode & QRConstant.REQUEST_SCAN_MODE_BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Codes made here carry Chinese text in UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

        // The rescan button's clicks reach this activity's onClick.
        rescan.setOnClickListener(this);
        scan();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.service_register_rescan) {
            scan();
        }
    }

    private void scan() {
        // The result views are hidden while a scan runs and come back in scanResult or scanError.
        rescan.setVisibility(View.GONE);
        tv_scan_result.setVisibility(View.GONE);
        scan_hint.setText("将二维码放入框内，即可自动扫描");
        // Every retry within one scan shares this bundle, but only a frame that held a code writes
        // a thumbnail into it.
        final Bundle bundle = new Bundle();
        // fromCallable runs the callable again on every resubscription, so each retry takes a
        // fresh frame from the camera.
        subscription.add(Observable.fromCallable(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                return decode(ScanCamera.takeFrame(), bundle);
            }
        }).subscribeOn(Schedulers.io())
                // A frame without a code: the camera's next frame is read, until one holds a code.
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // Each error is judged on its own. A missing code yields a timer whose
                        // tick resubscribes after NEXT_FRAME_MS; any other error ends the stream
                        // and reaches scanError.
                        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                return throwable instanceof NotFoundException
                                        ? Observable.timer(NEXT_FRAME_MS, TimeUnit.MILLISECONDS)
                                        : Observable.error(throwable);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        // Runs on the main thread because of observeOn, so scanResult can touch
                        // the views.
                        scanResult(result, bundle);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors that are not Exceptions are wrapped to fit scanError; an
                        // IOException passes through unchanged so scanError can still tell a
                        // camera failure.
                        scanError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    }
                }));
    }

    /**
     * Reads a code from the frame's luminance, as from a camera preview frame. Throws zxing's
     * NotFoundException when the frame holds none.
     */
    private Result decode(ScanCamera.Frame frame, Bundle bundle) throws Exception {
        // The whole frame is used with no crop or mirroring; zxing reads the leading width times
        // height bytes as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.width, frame.height,
                0, 0, frame.width, frame.height, false);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // Throws when the frame holds no code, so the thumbnail below is only made for a frame
        // that was read.
        Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        int[] pixels = source.renderThumbnail();
        bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        return result;
    }

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        // The thumbnail and the text are shown before the branch below, so they are on screen when
        // the user comes back from QRResultActivity.
        String text = rawResult.getText();
        scan_image.setImageBitmap((Bitmap) bundle.getParcelable(BARCODE_BITMAP));
        scan_hint.setText("扫描结果");
        tv_scan_result.setText(text);
        tv_scan_result.setVisibility(View.VISIBLE);
        rescan.setVisibility(View.VISIBLE);
        // A REGIST caller gets RESULT_OK with the text under "scan_result", and this page closes.
        if (scanType == QRConstant.REQUEST_SCAN_TYPE_REGIST) {
            Intent data = new Intent();
            data.putExtra("scan_result", text);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // A COMMON scan leaves this page open with the result and the rescan button.
            Intent intent = new Intent(this, QRResultActivity.class);
            intent.putExtra("scan_result", text);
            startActivity(intent);
        }
    }

    @Override
    public void scanError(Exception e) {
        e.printStackTrace();
        // An IOException shows that the camera could not be opened; any other error shows that no
        // code was recognised.
        scan_hint.setText(e instanceof IOException ? "无法打开相机" : "未识别到二维码");
        rescan.setVisibility(View.VISIBLE);
    }
}
