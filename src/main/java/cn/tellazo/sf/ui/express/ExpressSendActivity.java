/*
 * Collects the sender's name, mobile number, region, street address and goods name, then places an
 * express order on the server. The region comes back from ChoiceAddressActivity through
 * onActivityResult into mProvince, mCity and mXian, and the last choice is sent back to that
 * screen as its default. Pressing save runs checkParamIsOk, which both validates the form and
 * copies the trimmed texts into the fields that createExpress sends, so validation must run before
 * the request. On success a dialog shows the returned order number, and confirming it clears the
 * form and the region.
 */
package cn.tellazo.sf.ui.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.express.ExpressApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.choice_address.ChoiceAddressActivity;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.CommonDialog;
import cn.tellazo.sf.widget.ExpressProtocolDialog;
import cn.tellazo.sf.widget.NormalGifDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 寄快递
 */

public class ExpressSendActivity extends BaseWhiteActivity {


    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_detail_address)
    EditText edt_detail_address;
    @BindView(R.id.edt_goods_name)
    EditText edt_goods_name;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.tv_express_clause)
    TextView tv_express_clause;
    /**
     * Filled by checkParamIsOk from the form and read by createExpress. They keep the values from
     * the last check until the next one.
     */
    String realName;
    String mobile;
    String AccAddress;
    String isDefault;
    /**
     * The pending order request, cancelled in onDestroy.
     */
    Subscription subscription;
    private ExpressProtocolDialog dialog;
    private NormalGifDialog normalGifDialog;
    private CommonDialog sucDialog;
    private String cargoName;
    @Override
    public int getLayoutId() {
        return R.layout.activity_express_send;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("寄快递");
    }

    @Override
    public void init() {

    }

    @OnClick({R.id.atll_set_address, R.id.btn_save,R.id.tv_express_clause})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atll_set_address://设置地址
                Bundle bundle = null;
                // Defaults are sent only once a province has been chosen; otherwise the
                // "defaultAdd" extra is a null Bundle.
                if (StringUtil.isValid(mProvince)) {
                    bundle = new Bundle();
                    bundle.putString("defaultProvince", mProvince);
                    bundle.putString("defaultCity", mCity);
                    bundle.putString("defaultArea", mXian);
                }
                // Request code 0 is the one matched in onActivityResult.
                startActivityForResult(new Intent(this,
                        ChoiceAddressActivity.class).putExtra("defaultAdd", bundle), 0);
                break;
            case R.id.btn_save://提交寄件
                // createExpress relies on the values that checkParamIsOk has just copied from the
                // form.
                if (checkParamIsOk()) {
                    createExpress();
                } else {
                    ToastUtil.toToast("信息不完整或格式不正确");
                }
                break;
            case R.id.tv_express_clause://顺丰协议
                showProtocol();
                break;
        }
    }

    private void showProtocol() {
        // A new dialog is built on every tap, and it loads the HTML terms bundled in the app's
        // assets.
        dialog = new ExpressProtocolDialog(this);
        dialog.setTitle("快递运单契约条款");
        dialog.loadUrl("file:///android_asset/express_protocol.html");
        dialog.show();
    }

    private void createExpress(){
        showProgressDialog();
        // The returned string is treated as the order number and passed to the success dialog. On
        // failure, the error's message is shown as a toast.
        subscription = ExpressApi.getInstance().createExpress(realName,mobile,mProvince,mCity,mXian,AccAddress,cargoName)
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        hideProgressDialog();

                        showSuccessDialog(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        ToastUtil.toToast(throwable.getMessage());
                    }
                });
    }
    public void showSuccessDialog(String content){
        sucDialog = new CommonDialog(R.layout.dialog_send_express_success, this);
        String str = "你已成功下单,订单号：" + content +"。 顺丰收派员将在1小时内上门收件 （偏远地区以及节假日需加时），请耐心等候，如有疑问请联系顺丰客服电话95338";
        sucDialog.setTextViewContent(R.id.tv_content, str);
        // Confirming resets every input and the three region fields to empty, so the next save
        // fails validation until a new region is picked.
        sucDialog.setOnClick(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sucDialog != null) {
                    sucDialog.dismiss();
                }
                edt_name.setText("");
                edt_mobile.setText("");
                edt_detail_address.setText("");
                tv_address.setText("");
                edt_goods_name.setText("");
                mProvince = "";
                mCity = "";
                mXian = "";

            }
        });
        sucDialog.show();
    }
    @Override
    public void showProgressDialog() {
        try {
            if (normalGifDialog == null && !isFinishing()) {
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
        try {
            if (normalGifDialog != null) {
                // hide keeps the dialog so showProgressDialog can show it again; it is dismissed
                // only in onDestroy.
                normalGifDialog.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The region chosen in ChoiceAddressActivity. An empty string means none has been chosen yet,
     * and checkParamIsOk rejects the form if any of the three is empty.
     */
    String mProvince = "";
    String mCity = "";
    String mXian = "";


    @Override
    protected void onDestroy() {
        // Stops any pending order request and closes the success and progress dialogs so none
        // outlives the activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if(sucDialog!=null){
            sucDialog.dismiss();
        }
        if (normalGifDialog != null) {
            normalGifDialog.dismiss();
        }
        super.onDestroy();
    }

    private boolean checkParamIsOk() {
        // Each check returns at the first failure, so fields after it keep the values from an
        // earlier check.
        realName = edt_name.getText().toString().trim();
        if (!StringUtil.isValid(realName)) {
            return false;
        }

        mobile = edt_mobile.getText().toString().trim();
        // The number must be non-empty and must match the pattern from Matcher.CheckPhone.
        if (!StringUtil.isValid(mobile) || !Matcher.CheckPhone(mobile).matches()) {
            return false;
        }


        AccAddress = edt_detail_address.getText().toString().trim();
        if (!StringUtil.isValid(AccAddress) || mProvince.equals("") || mCity.equals("") || mXian.equals("")) {
            return false;
        }
        //物品名字
        cargoName = edt_goods_name.getText().toString().trim();
        if(!StringUtil.isValid(cargoName)){
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 0 and a returned Intent is read. The region arrives
        // in a Bundle stored under "bundle".
        if (requestCode == 0 && resultCode == 0 && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            mProvince = bundle.getString("returnProvince");
            mCity = bundle.getString("returnCity");
            mXian = bundle.getString("returnXian");
            // The parts are joined with single spaces, so a province P, city C and area A appear
            // as "P C A" in the label.
            String address = mProvince + " " + mCity + " " + mXian;
            if (StringUtil.isValid(address)) {
                tv_address.setText(address);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
