/*
 * Shows a web page in a DKWebView, taking the URL from the intent extra "finddetailurl" and an
 * optional toolbar title from "title". It closes with a toast when no URL is given. When the page
 * asks for a file, the WebChromeClient stores the pending callback: single-Uri for the
 * openFileChooser forms, Uri[] for onShowFileChooser. dispatchTakePictureIntent then offers
 * gallery, camera or cancel. The camera and gallery results return in onActivityResult, which
 * answers the pending callback and clears it. Camera photos are written to a timestamped file in a
 * "forum" folder on external storage.
 */
package cn.tellazo.sf.ui.personal_service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.DKWebView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;

public class CustomerServiceActivity extends BaseWhiteActivity {

    @BindView(R.id.wv)
    DKWebView webView;
    /**
     * Folder under external storage where camera photos are saved.
     */
    String FileName = "forum"; //文件夹名称
    /**
     * Pending single-Uri callback from the openFileChooser forms; null when no such request is
     * pending.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; null when no such request is pending.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request codes that let onActivityResult tell camera results (FILECHOOSER_RESULTCODE) from
     * gallery results (REQ_CHOOSE).
     */
    private final static int FILECHOOSER_RESULTCODE = 273;
    private final static int REQ_CHOOSE = 546;
    /**
     * Uri of the camera output file, set in takePhoto and used as a fallback for the single-Uri
     * callback.
     */
    Uri imageUri = null;
    /**
     * Absolute path of the same file, read by onActivityResultAboveL.
     */
    String mCurrentPhotoPath = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void addTitleType() {
        addCommonTitle(" ", 0, null);
    }

    @Override
    public void init() {
        String finddetailurl = getIntent().getStringExtra("finddetailurl");
        String findtitle = getIntent().getStringExtra("title");
        // A title that StringUtil.isValid rejects leaves the toolbar text as set in addTitleType.
        if (StringUtil.isValid(findtitle)) {
            TextView tv_title = (TextView) mToolBar.findViewById(R.id.tv_title);
            tv_title.setText(findtitle);
        }

        if (finddetailurl != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                }

            });
            // 如果访问的页面中有Javascript，则WebView必须设置支持Javascript
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                // file upload callback
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooserImpl(uploadMsg);
                }

                // file upload callback
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    openFileChooserImpl(uploadMsg);
                }

                // file upload callback
                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooserImpl(uploadMsg);
                }

                // file upload callback
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // Returning true tells the WebView that this request is handled and the
                    // callback will be answered later.
                    openFileChooserImplForAndroid5(filePathCallback);
                    return true;
                }
            });
            webView.loadUrl(finddetailurl);
        } else {
            ToastUtil.toToast("页面出错");
            finish();
        }

    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadCallbackAboveL = uploadMsg;
        dispatchTakePictureIntent();

    }


    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {

        mUploadMessage = uploadMsg;

        dispatchTakePictureIntent();


    }

    private void dispatchTakePictureIntent() {
        // Each button, and Back through the cancel listener, leads to a call that answers the
        // stored callback now or from onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("上传图片")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        chosePic();
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        takePhoto();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerNoSelection();
                    }
                });
        AlertDialog alertDialog = builder.create();
        // Back answers the pending callback as 取消 does.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answerNoSelection();
            }
        });
        // Outside taps cannot dismiss the dialog, so it closes only through a button or Back, and
        // each of these has a handler.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle image capture, the request is answered with null at once instead
        // of waiting for a result.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // 创建保存图片的文件
            File photoFile = null;
            try {
                photoFile = createImageFile();
                imageUri = Uri.fromFile(photoFile);
            } catch (IOException ex) {
                // 错误处理
                ex.printStackTrace();
            }
            // EXTRA_OUTPUT makes the camera write the full image to imageUri. The result Intent
            // then often carries no data, which is why onActivityResult falls back to imageUri.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, FILECHOOSER_RESULTCODE);
        } else {
            answerNoSelection();
        }
    }

    /**
     * Answers whichever callback is pending with null and clears both.
     */
    private void answerNoSelection() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        // Both fields are cleared even when only one was set, so a later result finds no callback
        // and returns early.
        mUploadCallbackAboveL = null;
        mUploadMessage = null;
    }

    private void chosePic() {
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        String IMAGE_UNSPECIFIED = "image/*";
        innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
        // The chooser lets the user pick which app supplies the image; its result comes back under
        // REQ_CHOOSE.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    private File createImageFile() throws IOException {
        // Creates the folder if needed. The photo file itself is only named here, by the current
        // time in milliseconds, for example 12345.jpg, and the camera app writes it.
        File f = new File(Environment.getExternalStorageDirectory() + "/" + FileName);
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/" + FileName + "/", System.currentTimeMillis() + ".jpg");
        mCurrentPhotoPath = file.getAbsolutePath();
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE || requestCode == REQ_CHOOSE) {
            // A result that arrives with no pending callback, such as after the dialog was
            // cancelled, is ignored.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            Uri result = null;
            // A Uri is taken only from a successful result that carries data. Otherwise the
            // single-Uri callback falls back to imageUri, the camera output file, after a
            // successful capture.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            if (mUploadCallbackAboveL != null) {
                // A camera result that is not RESULT_OK is answered with null. Gallery results,
                // even cancelled ones, go to onActivityResultAboveL, which handles a missing
                // Intent.
                if (requestCode == FILECHOOSER_RESULTCODE && resultCode != RESULT_OK) {
                    answerNoSelection();
                } else {
                    onActivityResultAboveL(requestCode, data);
                }
            } else if (mUploadMessage != null) {
                // Example: a successful camera result with no data gives imageUri, a successful
                // gallery pick gives data.getData(), and a cancelled camera result gives null.
                mUploadMessage.onReceiveValue(result == null && requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK ? imageUri : result);
                mUploadMessage = null;
            }

        }
    }

    private void onActivityResultAboveL(int requestCode, Intent intent) {

        if (mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        // The camera branch relies on mCurrentPhotoPath having been set by createImageFile in
        // takePhoto. It returns that file's Uri and ignores the result Intent.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            File file = new File(mCurrentPhotoPath);
            Intent photos_int = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
            //广播Intent用来更新相册
            sendBroadcast(photos_int);
            results = new Uri[]{Uri.fromFile(file)};
        } else if (requestCode == REQ_CHOOSE) {  //选择图库图片
            // A gallery result with no Intent answers both callbacks with null and clears them, as
            // answerNoSelection does.
            if (intent == null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadCallbackAboveL = null;
                mUploadMessage = null;
                return;
            }
            results = new Uri[]{intent.getData()};

        }
        // Only the Uri[] callback is cleared here; the single-Uri one is handled in
        // onActivityResult.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

}
