/*
 * Intent extra keys and values for requesting a scan.
 */
package cn.tellazo.sf.ui.qrcode.camera;

/**
 * 二维码
 */
public interface QRConstant {

  String REQUEST_SCAN_TYPE="type";
  int REQUEST_SCAN_TYPE_COMMON =0;
  int REQUEST_SCAN_TYPE_REGIST =1;
  String REQUEST_SCAN_MODE="ScanMode";
  int REQUEST_SCAN_MODE_QRCODE_MODE=512;
  int REQUEST_SCAN_MODE_BARCODE_MODE=256;
  /**
   * 768 is 512 plus 256, so both mode bits are set.
   */
  int REQUEST_SCAN_MODE_ALL_MODE=768;

}
