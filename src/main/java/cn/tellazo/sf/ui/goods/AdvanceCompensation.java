/*
 * Lets the user file a compensation request for an order: choose a reason and an amount through
 * dialogs, type a description, attach pictures, and submit. The dialogs, the picture adapter and
 * the picker callbacks all report back through mHandler, keyed on msg.arg1. Each picture from the
 * gallery or camera is decoded in onActivityResult and uploaded at once. Only after a successful
 * upload is it added to three index-aligned lists: server URL, data string and grid thumbnail.
 * Submitting needs every field and at least one uploaded URL. On success the refund detail screen
 * opens for the returned order and this one closes.
 */
package cn.tellazo.sf.ui.goods;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellazo.sf.Api.order.ApplyPreRefund;
import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.dialog.ChoiceImgDialog;
import cn.tellazo.sf.dialog.CompensateAmount;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.generalmodule.AppConfig;
import cn.tellazo.sf.ui.goods.adapter.AdvanceCompensationAdapter;
import cn.tellazo.sf.ui.refund.RefundDetailActivity;
import cn.tellazo.sf.util.FileUtil;
import cn.tellazo.sf.util.FileandPicUtil;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.FlowLayoutLand;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 申请闪赔
 */

public class AdvanceCompensation extends BaseWhiteActivity implements View.OnClickListener {

    private TextView tv_because;
    private ImageView iv_advance;
    private FlowLayoutLand fl_hot_search;
    /**
     * Placeholder "add photo" tile, decoded once in init. Its identity marks the empty slot in
     * bitmapList (contains at the delete step, != at the upload step), so it must stay the same
     * object.
     */
    private Bitmap bitmap;
    /**
     * Holds the latest submit or upload subscription; each new call overwrites it.
     */
    Subscription subscription;
    private EditText et_subrication;
    private Button btn_commit;
    private String workID;
    private String oId;

    /**
     * Grid tiles: uploaded thumbnails at the front, newest first, and the placeholder last while
     * fewer than nine pictures are held.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Data strings of uploaded pictures, one per entry of urlList and in the same order.
     */
    private List<String> base64List = new ArrayList<>();
    private double price;

    private TextView tv_amount;
    private GridView rv_advance;
    private ImageView iv_last;
    private AdvanceCompensationAdapter mAdvanceCompensationAdapter;
    private static final int CODE_PICTURE_REQUEST = 0x2764;
    private static final int CODE_CAMERA_REQUEST = 0x2765;
    /**
     * Server URLs of uploaded pictures. Submit requires it to be non-empty, and its index i
     * matches tile i of bitmapList.
     */
    private List<String> urlList = new ArrayList<>();
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 0x2766;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advance_compensation;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("申请闪赔");
    }

    @Override
    public void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_because = (TextView) findViewById(R.id.tv_because);
        et_subrication = (EditText) findViewById(R.id.et_subrication);
        rv_advance = (GridView) findViewById(R.id.rv_advance);
        fl_hot_search = (FlowLayoutLand) findViewById(R.id.fl_hot_search);
        iv_last = (ImageView) findViewById(R.id.iv_last);
        View view = getLayoutInflater().inflate(R.layout.layout_addpicture, null);
        view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new ChoiceImgDialog(AdvanceCompensation.this, mHandler).show();
                                    }
                                }
        );
        fl_hot_search.addView(view);
        tv_amount.setOnClickListener(this);
        tv_because.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        // The grid starts with only the placeholder tile.
        bitmapList.add(bitmap);
        // The adapter gets mHandler so a tile can report its position for removal (arg1 101).
        mAdvanceCompensationAdapter = new AdvanceCompensationAdapter(this, mHandler, bitmapList);
        mAdvanceCompensationAdapter.setBitmap(bitmap);
        rv_advance.setAdapter(mAdvanceCompensationAdapter);
        // The amount dialog receives price as its value, while the reason dialog receives 0.
        price = getIntent().getDoubleExtra("price", 0.362);
        workID = getIntent().getStringExtra("workOrderId");
        oId = getIntent().getStringExtra("oId");

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_because:
                new CompensateAmount(this, "请选择申请闪赔原因", mHandler, 0).show();
                break;
            case R.id.tv_firstitem:
                new ChoiceImgDialog(this, mHandler).show();
                break;
            case R.id.tv_amount:
                // The chosen amount comes back through mHandler as arg1 1 (a double) or 3 (a
                // string).
                new CompensateAmount(this, "赔付金额", mHandler, price).show();
                break;
            case R.id.btn_commit:
                String str = "";
                // Each check turns the view text into a String and stops at the first empty field,
                // in order: reason, amount, description, then pictures.
                if (TextUtils.isEmpty(str + tv_because.getText())) {
                    ToastUtil.toToast("申请原因不能为空");
                } else if (TextUtils.isEmpty(str + tv_amount.getText())) {
                    ToastUtil.toToast("申请金额不能为空");
                } else if (TextUtils.isEmpty(str + et_subrication.getText())) {
                    ToastUtil.toToast("问题描述不能为空");
                } else if (urlList.size() == 0) {
                    ToastUtil.toToast("必须上传照片");
                } else {
                    showProgressDialog();
                    // The progress dialog shown here is hidden by either callback of applyService.
                    applyService(oId, str + tv_because.getText(), str + tv_amount.getText(), urlList, str + et_subrication.getText());
                }
                break;
        }
    }

    private void applyService(String oId, String tv_because, String money, List<String> urls, String description) {
        // Sends the reason and amount as the text shown on screen, plus the uploaded URLs.
        subscription = OrderApi.getInstance()
                .ApplyPreRefund(oId, tv_because, money, urls, description)
                .map(new HttpResultFunc2<ApplyPreRefund>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApplyPreRefund>() {
                               @Override
                               public void call(ApplyPreRefund appeal) {
                                   hideProgressDialog();
                                   // The refund detail screen is opened with the ids from the
                                   // server reply, not the ones this screen received; finish()
                                   // then takes this screen off the back stack.
                                   Intent intent = new Intent(AdvanceCompensation.this, RefundDetailActivity.class);
                                   intent.putExtra("workOrderId", appeal.workOrderId);
                                   intent.putExtra("oId", appeal.oId);
                                   startActivity(intent);
                                   finish();

                               }

                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable.getMessage());
                                ToastUtil.toToast("提交失败，请检查您的网络后重试");
                                hideProgressDialog();
                            }
                        });
    }


    /**
     * 打开系统图库选择照片
     */
    private void openSystemImg(int code) {
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_PICK);
        // The picked image returns to onActivityResult under the given request code.
        startActivityForResult(intentFromGallery, code);
    }

    /**
     * Last string delivered through mHandler for the reason or the amount.
     */
    public String resultString;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 codes: 2 sets the reason, 3 sets the amount from text, 1 sets it from a double,
            // 10 opens the gallery, 11 opens the camera, and 101 removes the picture at the index
            // in msg.obj.
            switch (msg.arg1) {
                case 2:
                    resultString = (String) msg.obj;
                    tv_because.setText(resultString);
                    break;
                case 3:
                    resultString = (String) msg.obj;
                    tv_amount.setText(resultString);
                    break;
                case 1:
                    double amount = (double) msg.obj;
                    tv_amount.setText(String.valueOf(NumberUtil.formaNumDouble(amount)));
                    break;
                case 10:
                    openSystemImg(CODE_PICTURE_REQUEST);
                    break;
                case 11:
                    openSystemCapture(CODE_CAMERA_REQUEST);
                    break;
                case 101: {
                    int position = (int) msg.obj;
                    // Picture tiles sit before the placeholder, so a picture's tile index is also
                    // its index in urlList and base64List.
                    bitmapList.remove(position);
                    // With nine pictures the grid has no placeholder. Removing one frees a slot,
                    // so the placeholder goes back at the end, restoring the add tile.
                    if (!bitmapList.contains(bitmap)) {
                        bitmapList.add(bitmapList.size(), bitmap);

                    }
                    // The thumbnail, base64 entry and URL are dropped at once, so the three lists
                    // stay in step; the server is then told to delete the picture.
                    deleteImage(urlList.remove(position));
                    base64List.remove(position);
                    mAdvanceCompensationAdapter.setBitmaps(bitmapList);
                    mAdvanceCompensationAdapter.notifyDataSetChanged();

                }

                break;
            }
        }
    };
    /**
     * Path of the picture to decode. Set by the gallery lookup and by getPhotopath before the
     * camera starts, and cleared when the camera cannot write to storage.
     */
    private String fileName;

    private void openSystemCapture(int code) {
        // Without camera permission only the request is made. Granting it does not open the
        // camera, so the user must choose the camera option again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);
        } else {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to a file only when external storage is mounted. Otherwise
            // fileName is cleared.
            if (hasSdcard()) {
                // Extra quality setting passed to the capture activity.
                intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // getPhotopath also stores the path in fileName, so onActivityResult can decode
                // the file the camera writes.
                File out = new File(getPhotopath());
                Uri uri = Uri.fromFile(out);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                fileName = null;
            }
            // With no output file, fileName is null and the camera result is decoded to nothing.
            startActivityForResult(intentFromCapture, code);
        }
    }

    private boolean hasSdcard() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        // Only the mounted state counts as usable; any other state shows a toast and returns
        // false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        } else {
            Toast.makeText(this, "sdcard不可用", Toast.LENGTH_SHORT).show();
        }
        return result;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            // An empty result array, from an interrupted request, is treated like a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "你拒绝了权限，该功能不可用\n可在应用设置里授权拍照哦", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is processed.
        if (resultCode != RESULT_CANCELED) {


            // This local shadows the placeholder field, so the recycle below frees only the
            // decoded picture.
            Bitmap bitmap = null;
            switch (requestCode) {
                // 如果是直接从相册获取
                case CODE_PICTURE_REQUEST:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Asks the media provider for the file path of the picked item. A null
                        // cursor, an empty cursor or a missing column leaves bitmap null and
                        // nothing is uploaded.
                        Cursor c = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (c != null) {
                            int columnIndex = c.getColumnIndex(filePathColumn[0]);
                            if (c.moveToFirst() && columnIndex >= 0) {
                                fileName = c.getString(columnIndex);
                                bitmap = BitmapFactory.decodeFile(fileName);
                            }
                            c.close();
                        }
                    }

                    break;
                case CODE_CAMERA_REQUEST:
                    if (fileName != null) {
                        // Decodes the file the camera was told to write to in openSystemCapture.
                        bitmap = BitmapFactory.decodeFile(fileName);
                    }
                    break;
            }
            if (bitmap != null) {
                // The thumbnail is shown once the server has the picture (see upLoadImage).
                upLoadImage("data:image/jpeg;base64," + ImageUrlUtils.bitmapToBase64(FileandPicUtil.resizeImage(bitmap, 720, 1280)),
                        FileandPicUtil.resizeImage(bitmap, 140, 140));
            }

            if (bitmap != null && !bitmap.isRecycled()) {// 记得释放资源，否则会内存溢出
                // Both resized copies are made before this recycle. Only the thumbnail is kept for
                // the grid.
                bitmap.recycle();
            }
            System.gc();

        }

    }

    /**
     * Uploads one image. On success its URL, its data string (with the "^" suffix) and its
     * thumbnail go to the front of urlList, base64List and bitmapList together, and the data
     * string is appended to a log file named by today's date.
     */
    private void upLoadImage(String imageUrl, Bitmap thumbnail) {


        // Hidden in both callbacks, so a failed upload leaves the lists untouched and no picture
        // is added.
        showProgressDialog();
        subscription = OrderApi.getInstance().upLoadImage(imageUrl)
                .map(new HttpResultFunc2<ApplyPreRefund>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApplyPreRefund>() {
                               @Override
                               public void call(ApplyPreRefund appeal) {
                                   hideProgressDialog();
                                   // Keeps the grid at nine tiles. Tile 8 (the placeholder when the
                                   // grid first fills) is dropped before the new thumbnail goes in
                                   // front; a picture dropped so goes from the other lists too.
                                   if (bitmapList.size() == 9 && bitmapList.remove(8) != bitmap) {
                                       urlList.remove(8);
                                       base64List.remove(8);
                                   }
                                   // Front insertion in all three lists keeps the same index
                                   // pointing at the same picture across them.
                                   urlList.add(0, appeal.imageUrl);
                                   // The "^" marks the end of each data string kept in base64List.
                                   base64List.add(0, imageUrl + "^");
                                   bitmapList.add(0, thumbnail);
                                   mAdvanceCompensationAdapter.setBitmaps(bitmapList);
                                   mAdvanceCompensationAdapter.notifyDataSetChanged();
                                   String filename = FileUtil.getTodayDate() + "_sfddj_carsh_log.txt";
                                   FileUtil.saveLog(imageUrl, filename, AppConfig.appInfoFolder);
                               }

                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable.getMessage());
                                ToastUtil.toToast("提交失败，请检查您的网络后重试");
                                hideProgressDialog();
                            }
                        });
    }

    /**
     * Tells the server to delete a picture already taken off the grid.
     */
    private void deleteImage(String imgUrl) {
        showProgressDialog();
        OrderApi.getInstance().deleteImage(imgUrl)
                .map(new HttpResultFunc2<ApplyPreRefund>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApplyPreRefund>() {
                               @Override
                               public void call(ApplyPreRefund appeal) {
                                   hideProgressDialog();
                                   // Only the exact string "true" shows a toast. Any other value
                                   // is ignored without a message.
                                   if (appeal.deleteResult.equals("true")) {
                                       ToastUtil.toToast("删除成功");
                                   }

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(throwable.getMessage());
                                ToastUtil.toToast("删除失败");
                                hideProgressDialog();
                            }
                        });
    }

    private String getPhotopath() {
        // Files go in a folder under external storage, named by the capture time to the second.
        String pathUrl = Environment.getExternalStorageDirectory() + "/sfddj/";
        String imageName = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式
        String str = df.format(new Date());
        imageName = str + ".jpg";
        File file = new File(pathUrl);
        // Creates the folder if needed so the camera can write into it.
        file.mkdirs();// 创建文件夹
        String fileName = pathUrl + imageName;
        // Stored in the field because the capture result intent carries no path back.
        this.fileName = fileName;
        return fileName;
    }

}
