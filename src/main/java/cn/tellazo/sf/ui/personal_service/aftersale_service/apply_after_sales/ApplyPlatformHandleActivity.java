/*
 * Lets the user ask the platform to step in on an after-sales work order. The user picks one
 * reason from a row of toggle chips, writes a description of at most 200 characters and can attach
 * photos. Picked photos are compressed to a temporary file, Base64-encoded and appended to one
 * string. On submit, checkParam gathers the description and the chosen reason, and applyService
 * posts them together with the images, workOrderId and orderId. On success, the activity replaces
 * any open AfterSalesDetailActivity with a fresh one for the returned ids and finishes itself.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.aftersale.ApplyAppeal;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.order.adapter.AfterSalesApplyAdapter;
import cn.tellazo.sf.ui.picker.PickerActivity;
import cn.tellazo.sf.util.CheckVersionUtil;
import cn.tellazo.sf.util.FileandPicUtil;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.FlowLayout;
import cn.tellazo.sf.widget.NormalGifDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 申请平台介入
 *
 */
public class ApplyPlatformHandleActivity extends BaseWhiteActivity {

    @BindView(R.id.et_problem)
    EditText etProblem;
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.bt_apply)
    Button btApply;
    @BindView(R.id.write_showorder_gridview)
    GridView mGridView;
    @BindView(R.id.tv_firstitem)
    TextView tv_firstitem;
    /**
     * Holds the characters remaining out of 200. It stays 0 until the first edit, while the label
     * starts at "200/200".
     */
    private int count; //字数
    private AfterSalesApplyAdapter mAdapter; //照片适配器

    /**
     * Accumulates every picked image as a data URI followed by "^", across all pick results, and
     * is sent as one string.
     */
    String base64CodeImage = "";
    String des = "";
    String orderId,workOrderId;
    String applyReason = "";
    private NormalGifDialog normalGifDialog;
    Subscription subscription;
    /**
     * These chips become the choices in flApplyReason; their text, joined by commas, is what gets
     * submitted as the reason.
     */
    String[] afterSalesUnreceiptReasonSet = new String[]{"对商家售后结果有异议","商家服务态度不好","投诉商品","未收到退款/补发","其他"};
    @BindView(R.id.fl_apply_reason)
    FlowLayout flApplyReason;

    @Override
    public int getLayoutId() {
        return R.layout.apply_platform_handle;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("申请平台介入",0,null);
    }

    @Override
    public void init() {
        // The word-count watcher and the extras are set up before the adapter and reason chips;
        // workOrderId and orderId are read once here and reused on submit.
        setProblem();
        workOrderId = getIntent().getStringExtra("workOrderId");
        orderId = getIntent().getStringExtra("orderId");
        mAdapter= new AfterSalesApplyAdapter(ApplyPlatformHandleActivity.this);
        mGridView.setAdapter(mAdapter);
        setReason(afterSalesUnreceiptReasonSet);
        tv_firstitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 23 the picker opens directly only if storage write permission is
                // already granted. Otherwise verifyStoragePermissions is left to obtain it, and
                // onRequestPermissionsResult opens the picker for request code 1.
                if (Build.VERSION.SDK_INT >= 23) {
                    CheckVersionUtil.verifyStoragePermissions(ApplyPlatformHandleActivity.this);
                    int selfPermission = ActivityCompat.checkSelfPermission(ApplyPlatformHandleActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (selfPermission == PackageManager.PERMISSION_GRANTED) {//权限通过
                        Intent intent = new Intent(ApplyPlatformHandleActivity.this, PickerActivity.class);
                        startActivityForResult(intent, 10);
                    }
                } else {
                    Intent intent = new Intent(ApplyPlatformHandleActivity.this, PickerActivity.class);
                    startActivityForResult(intent, 10);
                }
            }
        });
    }
    /**
     * 选择状态
     */
    private void setReason(String[] reasonSet) {
        // Builds one chip per entry, skipping any entry that StringUtil.isValid rejects. Each chip
        // starts with a gray style and the tag "no".
        for (int i =0;i<reasonSet.length;i++){
            final  String reasonitem = reasonSet[i];
            if (!StringUtil.isValid(reasonitem))
                continue;
            ViewGroup.MarginLayoutParams mlayoutParams = getMarginLayoutParams();
            final TextView tv = new TextView(this);
            tv.setLayoutParams(mlayoutParams);
            tv.setText(reasonitem);
            tv.setBackgroundResource(R.drawable.graystroke_rectangle);
            tv.setTextColor(getResources().getColor(R.color.black666));
            flApplyReason.addView(tv);
            // The tag string is the selection state: "yes" means selected. checkParam reads the
            // same tags later, so both places must use these exact strings.
            tv.setTag("no");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a chip first resets every other "yes" chip, so at most one reason
                    // is selected. Tapping the selected chip again clears it and leaves none
                    // selected.
                    if (tv.getTag().equals("no")){
                        for (int i = 0;i<flApplyReason.getChildCount();i++){
                            if (flApplyReason.getChildAt(i).getTag().equals("yes")){
                                ((TextView) flApplyReason.getChildAt(i)).setBackgroundDrawable(getResources().getDrawable(R.drawable.graystroke_rectangle));
                                ((TextView) flApplyReason.getChildAt(i)).setTextColor(getResources().getColor(R.color.black666));
                                ((TextView) flApplyReason.getChildAt(i)).setTag("no");
                            }
                        }
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke_rectangle));
                        tv.setTextColor(getResources().getColor(R.color.colorAccent));
                        tv.setTag("yes");
                    }else {
                        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.graystroke_rectangle));
                        tv.setTextColor(getResources().getColor(R.color.black666));
                        tv.setTag("no");
                    }
                }
            });
        }
    }

    @NonNull
    private ViewGroup.MarginLayoutParams getMarginLayoutParams() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams mlayoutParams = new ViewGroup.MarginLayoutParams(params);
        // Gives each chip 30 px of space on the left, top and bottom, with no right margin,
        // between chips in the FlowLayout.
        mlayoutParams.leftMargin = 30;
        mlayoutParams.topMargin = 30;
        mlayoutParams.bottomMargin = 30;
       return mlayoutParams;
    }

    private void setProblem() {
        // The label starts at the full allowance before any edit has computed count.
        tvWordCount.setText("200/200");
        etProblem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // At this point count still holds the value from the previous edit, so this shows
                // the old remaining figure until afterTextChanged refreshes it.
                tvWordCount.setText(ApplyPlatformHandleActivity.this.count + "/200");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The parameter named count shadows the field, so the field is qualified here. For
                // example, 5 typed characters give 200 - 5 = 195.
                ApplyPlatformHandleActivity.this.count = 200 - etProblem.getText().toString().length();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here count resolves to the field, because afterTextChanged has no such
                // parameter; 195 becomes "195/200".
                tvWordCount.setText(count + "/200");
            }
        });
    }
    @OnClick(R.id.bt_apply)
    public void onClick() {
        // Submits only when checkParam passes; it also refreshes des and applyReason, which
        // applyService sends.
        if (checkParam())
        applyService();
    }

    @Override
    public void showProgressDialog() {
        try {
            // Creates the dialog on first use and reuses it afterwards; any exception thrown while
            // showing it is only printed.
            if (normalGifDialog == null) {
                normalGifDialog = new NormalGifDialog(this);
                normalGifDialog.show();
            } else {
                normalGifDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (normalGifDialog != null) {
            // hide() keeps the dialog instance for reuse; onDestroy dismisses it for good.
            normalGifDialog.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (normalGifDialog != null ) {
            normalGifDialog.dismiss();
        }
        // Cancels an apply request still in flight so its callbacks do not run against the
        // destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    private boolean checkParam(){

        boolean isOk = true;
        // Trimming means a description made only of spaces counts as empty.
        des = etProblem.getText().toString().trim();
        applyReason = "";
        for (int i =0;i<flApplyReason.getChildCount();i++){
            if (flApplyReason.getChildAt(i).getTag().equals("yes")){
                // Each selected chip adds its text and a comma, so choosing "投诉商品" yields "投诉商品,".
                // With the single-select chips, that is at most one entry.
                applyReason = applyReason+ ((TextView) flApplyReason.getChildAt(i)).getText().toString()+",";
            }
        }
        // One message covers both cases, a missing description and a missing reason.
        if (des.equals("") || applyReason.equals("")){
            isOk = false;
            ToastUtil.toToast("请填写问题描述");
        }

        return isOk;
    }
    private void applyService() {
        showProgressDialog();
        // Posts the description, images, ids and reason. HttpResultFunc2 maps the response to the
        // ApplyAppeal payload, and results are handled on the main thread.
        subscription = OrderApi.getInstance().applyAppeal(des,base64CodeImage,workOrderId,orderId,applyReason)
                .map(new HttpResultFunc2<ApplyAppeal>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ApplyAppeal>() {
                    @Override
                    public void call(ApplyAppeal data) {

                        // Any AfterSalesDetailActivity already open is closed first, so the new
                        // detail screen replaces it instead of stacking on top.
                        ActivityManager.getAppManager().finishActivity(AfterSalesDetailActivity.class);
                        Intent intent = new Intent(ApplyPlatformHandleActivity.this, AfterSalesDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("workOrderId", data.workOrderId);
                        bundle.putString("oId",data.orderId);
                        // The detail screen receives the ids inside a bundle under the key
                        // "aftersale", with the order id stored as "oId".
                        intent.putExtra("aftersale", bundle);
                        hideProgressDialog();
                        startActivity(intent);
                        finish();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure only logs and hides the dialog; the user stays on this screen
                        // with the input intact.
                        LogUtil.e(throwable.getMessage());
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled here, and the picker opens again only if the permission
        // is now granted.
        if (requestCode == 1) {
            int selfPermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (selfPermission == PackageManager.PERMISSION_GRANTED) {//权限通过
                Intent intent = new Intent(ApplyPlatformHandleActivity.this,PickerActivity.class);
                // Unlike the direct path in init, this launch adds the FromShowActivity flag to
                // the picker intent.
                intent.putExtra("FromShowActivity",true);
                startActivityForResult(intent, 10);
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null || "".equals(data)){
            return;
        }

        // Request code 10 is the one used by every picker launch in this activity; a cancelled
        // pick is ignored.
        if (requestCode == 10  && resultCode == Activity.RESULT_OK) {
            String[] imgs = data.getStringArrayExtra("imgpaths");
            if (imgs.length > 0) {
                FileandPicUtil comPressUtil = new FileandPicUtil();
                for (int i = 0;i<imgs.length;i++){
                    String imgpath = imgs[i];
                    // Each image gets its own temporary path, named from the current time in
                    // milliseconds, in external storage.
                    String tempFilePath = Environment.getExternalStorageDirectory().toString() + "/" + System.currentTimeMillis() + "temp.jpg";
                    comPressUtil.transImage(imgpath, tempFilePath, 600, 100);
                    // Appends the encoded compressed image as "data:image/jpeg;base64,<data>^";
                    // two picks give two such segments, one after the other.
                    base64CodeImage = base64CodeImage+"data:image/jpeg;base64," +ImageUrlUtils.getImgStr(tempFilePath)+"^";
                    // The temporary file is deleted once it has been encoded, so nothing is left
                    // behind per image.
                    File file = new File(tempFilePath);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }

                // The grid is given only this pick's paths, and the add-photo item is hidden after
                // the first successful pick.
                List<String> d = Arrays.asList(imgs);
                mAdapter.update(d);
                tv_firstitem.setVisibility(View.GONE);
            }

        }
    }
}
