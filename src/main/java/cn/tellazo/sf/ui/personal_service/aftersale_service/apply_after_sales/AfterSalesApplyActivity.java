/*
 * Collects an after-sale or refund request for one order and submits it to the server. init reads
 * the order id, state and serial from the launching Intent and prefills the phone number. When the
 * state is "PAYFINISH" it hides the receipt toggle and uses the refund reasons; otherwise it uses
 * the not-received reasons. It then fetches the refundable amount into price and the amount field.
 * The receipt toggles refill mList, the reason dialog sends its choice back through mHandler, and
 * picked images are compressed and appended to base64CodeImage. The apply button runs checkParam,
 * then applyService, which checks the amount against price before calling afterSale and opening
 * the detail screen.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.aftersale.AfterSale;
import cn.tellazo.sf.dialog.AfterSaleApplyBecauseDialog;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.order.adapter.AfterSalesApplyAdapter;
import cn.tellazo.sf.ui.picker.PickerActivity;
import cn.tellazo.sf.util.CheckVersionUtil;
import cn.tellazo.sf.util.FileandPicUtil;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.AutoScrollView;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 申请售后
 */
public class AfterSalesApplyActivity extends BaseWhiteActivity {

    @BindView(R.id.ll_unreceive)
    AutoLinearLayout llUnreceive;
    @BindView(R.id.iv_unreceive)
    ImageView ivUnreceive;
    @BindView(R.id.atll_shop_state)
    AutoLinearLayout atll_shop_state;
    @BindView(R.id.ll_receive)
    AutoLinearLayout llReceive;
    @BindView(R.id.iv_receive)
    ImageView ivReceive;

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_problem)
    EditText etProblem;
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.atScrollView)
    AutoScrollView atScrollView;
    @BindView(R.id.tv_firstitem)
    TextView tv_firstitem;
    @BindView(R.id.tv_choicebecause)
    TextView tv_choicebecause;
    @BindView(R.id.et_tuikuan)
    EditText et_tuikuan;
    @BindView(R.id.write_showorder_gridview)
    GridView mGridView;
    private AfterSalesApplyAdapter mAdapter;
    @BindView(R.id.bt_apply)
    Button btApply;

    /**
     * Three fixed reason lists. init or the receipt toggles copy one of them into mList, so the
     * lists themselves are never changed.
     */
    private String[] applyRefundReasonSet={"不想买了","拍错/多拍","未按约定发货","发货慢","收货信息有误","收货地址不到","活动降价","价格贵","联系不上商家","缺货","不方便收货","其他"};
    private String[] afterSalesUnreceiptReasonSet={"物流无跟踪记录","物流时间太久","商品问题拒收","快件遗失/没收到货","收货地址不到"};
    private String[] afterSalesreceiptedReasonSet={"商品质量问题","物流/商品包装破损","假冒商品","商品与描述不符(外观/大小/斤两等)","少件/漏发","卖家发错货","物流配送服务差","不好吃","其他"};
    /**
     * The reasons currently offered, handed to the reason dialog when it opens. onClick clears and
     * refills this same list, so each dialog gets the set for the current toggle.
     */
    private List<String> mList=new ArrayList<>();
    /**
     * Sent unchanged as the receipt field of afterSale. It starts as not received to match
     * llUnreceive being selected in init, and the receipt toggles switch it.
     */
    private String isReceipt="未收到商品";
    /**
     * Characters left out of 200 in the description, written by the TextWatcher in setProblem.
     */
    private int count;
    /**
     * Grows by one data URI plus a trailing "^" for each picked image and is never reset, so
     * images from several picks all go out together. With no images it is sent as an empty string.
     */
    String base64CodeImage = "";
    /**
     * applyReason, mobile and des are filled by checkParam and read later by applyService.
     */
    String applyReason = "";
    String mobile = "";
    String des = "";
    String orderSn = "";
    String orderId = "";
    String orderState = "";

    Subscription subscription;
    /**
     * Holds whichever request started last, either getRefundMoney or applyService, so onDestroy
     * can cancel it.
     */
    Subscription subscription1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersales_apply;
    }

    @Override
    public void addTitleType() {

    }

    @Override
    public void init() {
        // Attaches the counter watcher before any text is set.
        setProblem();
        orderId = getIntent().getStringExtra("orderId");
        orderState = getIntent().getStringExtra("orderState");
        orderSn = getIntent().getStringExtra("orderSn");
        String shipMobile =  UserManager.getUserInfo().getMobile();
        if (StringUtil.isValid(shipMobile)) {
            etMobile.setText(shipMobile);
        }
        // "PAYFINISH".equals also handles a missing extra, which takes the after-sale branch.
        if("PAYFINISH".equals(orderState)){
            atll_shop_state.setVisibility(View.GONE);
            addCommonTitle("申请退款",0,null);
        }else {
            atll_shop_state.setVisibility(View.VISIBLE);
            addCommonTitle("申请售后",0,null);
        }
        mAdapter = new AfterSalesApplyAdapter(this);
        mGridView.setAdapter(mAdapter);
        // The selection is set even when the toggle row is hidden, so its state matches the
        // default isReceipt.
        llUnreceive.setSelected(true);
        mList.clear();
        // A refund before shipping offers the refund reasons; otherwise 未收货 is selected.
        String[] reasonSet = "PAYFINISH".equals(orderState) ? applyRefundReasonSet : afterSalesUnreceiptReasonSet;
        for(int i=0;i<reasonSet.length;i++){
            mList.add(reasonSet[i]);
        }
        // This must run after orderId is read, because the request is built from it.
        getRefundMoney();
        // Allows decimal amounts such as 12.50 but no minus sign.
        et_tuikuan.setInputType(EditorInfo.TYPE_CLASS_NUMBER|EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);

    }

    /**
     * Every clickable view bound for this screen dispatches here by view id.
     */
    @Override
    @OnClick({R.id.ll_unreceive, R.id.ll_receive, R.id.bt_apply,R.id.tv_firstitem,R.id.tv_choicebecause})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_firstitem:
                //获取本地图片
                if (Build.VERSION.SDK_INT >= 23) {
                    CheckVersionUtil.verifyStoragePermissions(this);
                    if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED){
                        Intent intent = new Intent(this, PickerActivity.class);
                        // Request code 10 is what onActivityResult matches to read the picked
                        // paths.
                        startActivityForResult(intent, 10);
                    }

                } else {
                    Intent intent = new Intent(this,PickerActivity.class);
                    startActivityForResult(intent, 10);
                }
                break;
            case R.id.ll_unreceive:
                //未收货
                llUnreceive.setSelected(true);
                llReceive.setSelected(false);
                isReceipt="未收到商品";
                mList.clear();
                for(int i=0;i<afterSalesUnreceiptReasonSet.length;i++){
                    mList.add(afterSalesUnreceiptReasonSet[i]);
                }
                break;
            case R.id.ll_receive:
                //已收货
                llUnreceive.setSelected(false);
                llReceive.setSelected(true);
                isReceipt="已收到商品";
                mList.clear();
                for(int i=0;i<afterSalesreceiptedReasonSet.length;i++){
                    mList.add(afterSalesreceiptedReasonSet[i]);
                }
                break;
            case R.id.tv_choicebecause:
                // The dialog gets mHandler and the current mList. The chosen reason returns as a
                // Message with arg1 0.
                AfterSaleApplyBecauseDialog dialog=new AfterSaleApplyBecauseDialog(this,"退货原因",mHandler,mList);
                dialog.show();
                break;
            case R.id.bt_apply:
                // applyService runs only after every field passes validation.
                if(checkParam())
                applyService();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order: reason, then phone, then description. The first failure
     * shows one toast and stops. Example: a set reason and a valid phone with a blank description
     * shows "请填写问题描述" and returns false. Each check also stores its trimmed value in the matching
     * field for applyService.
     */
    private boolean checkParam() {
        boolean ok = false;
        // Appending "" turns the CharSequence into a String.
        applyReason = tv_choicebecause.getText() + "";

        if (TextUtils.isEmpty(applyReason)) {
            ToastUtil.toToast("请填写申请原因");
        } else {
            mobile = etMobile.getText().toString().trim();
            if (!Matcher.CheckPhone(mobile).matches()) {
                ToastUtil.toToast("请填写正确的手机号码");
            } else {
                des = etProblem.getText().toString().trim();
                if (des.equals("")) {
                    ToastUtil.toToast("请填写问题描述");
                } else {
                    ok = true;
                }
            }
        }
        return ok;
    }

    /**
     * The raw refundable amount string from the server. It stays null until getRefundMoney
     * succeeds, and applyService treats null as a failed fetch.
     */
    private String price;

    /**
     * Shows progress while the amount loads. On success it keeps the raw string in price and puts
     * a formatted copy in et_tuikuan, which the user may then edit. On error it only hides
     * progress, so price stays null.
     */
    public void getRefundMoney() {
        showProgressDialog();
        subscription1 = OrderApi.getInstance().getRefundMoney(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse2<String>>() {
                    @Override
                    public void call(BaseResponse2<String> stringBaseResponse2) {
                        hideProgressDialog();
                        price = stringBaseResponse2.result;
                        et_tuikuan.setText(NumberUtil.formaNumDouble(Double.parseDouble(stringBaseResponse2.result)) + "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Sends the request only after the server amount is known and the entered amount is a number
     * no larger than it. Each early return hides the progress dialog it showed.
     */
    private void applyService() {
        showProgressDialog();
        String isRefund;
        // isRefund is sent as the string "true" for a refund before shipping and "false"
        // otherwise.
        if(orderState.equals("PAYFINISH")){
          isRefund = "true";
        }else {
          isRefund = "false";
        }

        // If the amount never loaded, this refetches it and stops. The user has to tap apply
        // again.
        if(price==null){
            hideProgressDialog();
            ToastUtil.toToast("网络错误，请检查您的网络配置");
            getRefundMoney();
            return;
        }
        double amount;
        // For example, "abc" fails to parse and shows the amount toast.
        try {
            amount = Double.parseDouble(et_tuikuan.getText()+"");
        }catch (NumberFormatException e){
            ToastUtil.toToast("请填写正确的退款金额");
            hideProgressDialog();
            return;
        }
        // The limit is the raw server value, not the formatted text. Example: price "10" and input
        // "12.5" give 12.5 > 10, so the request is refused.
        if(amount>Double.parseDouble(price)){
            ToastUtil.toToast("超过赔付金额，赔付金额不能大于订单总额");
            hideProgressDialog();
            return;
        }

        // The amount goes out as the text typed in the field, not the parsed double.
        subscription1 = OrderApi.getInstance().afterSale(orderId, isReceipt, applyReason, mobile, des, base64CodeImage,isRefund,et_tuikuan.getText()+"")
                .map(new HttpResultFunc2<AfterSale>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AfterSale>() {
                    @Override
                    public void call(AfterSale afterSale) {
                        hideProgressDialog();
                        // Closes any open detail screen before starting a new one, so only one
                        // stays on the stack.
                        ActivityManager.getAppManager().finishActivity(AfterSalesDetailActivity.class);
                        Intent intent = new Intent(AfterSalesApplyActivity.this, AfterSalesDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("workOrderId", afterSale.workOrderId);
                        bundle.putString("oId", afterSale.oId);
                        // The detail screen reads workOrderId and oId from the bundle stored under
                        // "aftersale".
                        intent.putExtra("aftersale", bundle);
                        startActivity(intent);
                        finish();
                        LogUtil.e(afterSale.oId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        if(null!=throwable) {
                            try {
                                // If the first comma-separated field of the error message is
                                // "0002", the order has already shipped, so the screen closes. If
                                // the message is null or cannot be split, the catch shows the
                                // generic network toast.
                                if (throwable.getMessage().split(",")[0].equals("0002")) {
                                    ToastUtil.toToast("商品已经发货，请返回刷新后申请售后！");
                                    finish();
                                } else {
                                    ToastUtil.toToast("网络错误，请检查您的网络配置");
                                }
                            }catch (Exception e){
                                ToastUtil.toToast("网络错误，请检查您的网络配置");
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The counter starts at "200/200". onTextChanged recomputes count and afterTextChanged shows
     * it. Example: after typing five characters it reads 195/200.
     */
    private void setProblem() {
        tvWordCount.setText("200/200");
        etProblem.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                count = 200 - etProblem.length();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                tvWordCount.setText(count + "/200");
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                tvWordCount.setText(count + "/200");
            }
        });
    }

    /**
     * Gives 30-pixel left, top and bottom margins and no right margin, for wrap-content children.
     */
    @NonNull
    private ViewGroup.MarginLayoutParams getMarginLayoutParams() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        marginLayoutParams.leftMargin = 30;
        marginLayoutParams.topMargin = 30;
        marginLayoutParams.bottomMargin = 30;
        return marginLayoutParams;
    }
    /**
     * Cancels both pending requests so their callbacks do not touch views or progress dialogs
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription1 != null && !subscription1.isUnsubscribed()) {
            subscription1.unsubscribe();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 reopens the picker once storage access is granted. This path also sets
        // the FromShowActivity extra, which the direct path in onClick does not.
        if (requestCode == 1) {
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(this, PickerActivity.class);
                intent.putExtra("FromShowActivity",true);
                startActivityForResult(intent, 10);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null != data && !"".equals(data)) {
            if (requestCode == 10 && resultCode == RESULT_OK) {
                String[] imgs = data.getStringArrayExtra("imgpaths");
                // Each path is compressed into a temporary JPEG under external storage, named with
                // the current millisecond time. The JPEG is Base64-encoded into base64CodeImage,
                // and then the temporary file is deleted.
                if (imgs.length > 0) {
                    FileandPicUtil comPressUtil = new FileandPicUtil();
                    for(int i=0;i<imgs.length;i++){
                        String imgpath = imgs[i];
                        String tempFilePath = Environment.getExternalStorageDirectory().toString() + "/"
                                + System.currentTimeMillis() + "temp.jpg";
                        comPressUtil.transImage(imgpath, tempFilePath, 600, 100);
                        base64CodeImage = base64CodeImage + "data:image/jpeg;base64," + ImageUrlUtils.getImgStr(tempFilePath) + "^";
                        File file = new File(tempFilePath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                    List<String> list = Arrays.asList(imgs);
                    // The grid gets the paths from this pick, and the add prompt is hidden once
                    // images are shown.
                    mAdapter.update(list);
                    tv_firstitem.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives the reason chosen in AfterSaleApplyBecauseDialog. Only arg1 0 is handled: msg.obj
     * is the reason text shown in tv_choicebecause, which checkParam later reads. Other arg1
     * values are ignored.
     */
    public Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1){
                case 0:
                    String reason=(String)msg.obj;
                    tv_choicebecause.setText(reason);
                    break;
            }
        }
    };

}
