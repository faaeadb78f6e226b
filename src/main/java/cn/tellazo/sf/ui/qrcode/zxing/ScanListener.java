/*
 * Receives either a decoded ZXing result with its bundle, or the scan failure.
 */
package cn.tellazo.sf.ui.qrcode.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

public interface ScanListener {
        void scanResult(Result rawResult, Bundle bundle);

        void scanError(Exception e);
    }
