/*
 * Collects a new delivery address and sends it to the server. The region comes back from
 * ChoiceAddressActivity through onActivityResult into mProvince, mCity and mXian. The default
 * toggle keeps its state as a "no"/"yes" tag on its row. On save, checkParamIsOk validates the
 * inputs and copies them into the fields that addAddress submits, so the two must run in that
 * order. A successful submit closes the screen, and a request still pending is unsubscribed in
 * onDestroy.
 */
package cn.tellazo.sf.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.choice_address.ChoiceAddressActivity;
import cn.tellazo.sf.util.Matcher;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoLinearLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddAddressActivity extends BaseWhiteActivity {

    @BindView(R.id.atll_set_default)
    AutoLinearLayout atll_set_default;

    @BindView(R.id.edt_name)
    EditText edt_name;

    @BindView(R.id.edt_mobile)
    EditText edt_mobile;

    @BindView(R.id.edt_detail_address)
    EditText edt_detail_address;

    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.iv_default)
    ImageView iv_default;

    /**
     * Holds the add request so onDestroy can cancel it. It is reassigned on each valid save tap.
     */
    Subscription subscription;

    /**
     * Filled by checkParamIsOk from the form and read by addAddress. These values are meaningful
     * only after a check has passed.
     */
    String realName;
    String mobile;
    String AccAddress;
    String isDefault;


    /**
     * Region picked in ChoiceAddressActivity. It stays empty until the first pick, which is how
     * the save check and the picker preset tell that nothing was chosen yet.
     */
    String mProvince = "";
    String mCity = "";
    String mXian = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_add_address;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("新增地址", 0, null);

    }

    @Override
    public void init() {
        // Starts the toggle as not default. The click handler and checkParamIsOk both read this
        // tag, so it has to be set before either runs.
        atll_set_default.setTag("no");
    }

    @OnClick({R.id.atll_set_address, R.id.atll_set_default, R.id.btn_save})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.atll_set_address:
                // With no region picked yet the extra is null and the picker opens without a
                // preset. After a pick, the last choice is sent back as the picker's default.
                Bundle mbundle = null;
                if (StringUtil.isValid(mProvince)) {
                    mbundle = new Bundle();
                    mbundle.putString("defaultProvince", mProvince);//省
                    mbundle.putString("defaultCity", mCity);//市
                    mbundle.putString("defaultArea", mXian);//县
                }
                startActivityForResult(new Intent(this, ChoiceAddressActivity.class).putExtra("defaultAdd", mbundle), 0);
                break;

            case R.id.atll_set_default:
                // Flips the tag and the check icon together, so the icon matches the flag that
                // will be sent.
                if (atll_set_default.getTag().equals("no")) {
                    iv_default.setImageResource(R.mipmap.ic_selected);
                    atll_set_default.setTag("yes");
                } else {
                    iv_default.setImageResource(R.mipmap.ic_unselected);
                    atll_set_default.setTag("no");
                }
                break;

            case R.id.btn_save:
                if (checkParamIsOk()) {
                    addAddress();
                } else {
                    ToastUtil.toToast("信息不完整或格式不正确");
                }
                break;
        }
    }

    private void addAddress() {

        // Maps the reply through HttpResultFunc2 and handles it on the main thread. Success shows
        // a toast and closes the screen. Any error only shows a toast and keeps the form, so the
        // user can retry.
        subscription = OrderApi.getInstance().addAddress(realName, mobile, mProvince, mCity, mXian, AccAddress, isDefault)
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ToastUtil.toToast("地址新增成功");
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("服务器异常，数据获取失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 检查参数是否匹配
     */
    private boolean checkParamIsOk() {
        realName = VdsAgent.trackEditTextSilent(edt_name).toString().trim();
        if (!StringUtil.isValid(realName)) {

            return false;
        }

        mobile = VdsAgent.trackEditTextSilent(edt_mobile).toString().trim();
        // The number must also match Matcher.CheckPhone, not just be non-empty.
        if (!StringUtil.isValid(mobile) || !Matcher.CheckPhone(mobile).matches()) {

            return false;
        }

        AccAddress = VdsAgent.trackEditTextSilent(edt_detail_address).toString().trim();
        if (!StringUtil.isValid(AccAddress)) {

            return false;
        }

        // Only province and city are required; the county may stay empty.
        if (mProvince.equals("") || mCity.equals("")) {

            return false;
        }

        // Maps the toggle tag to the flag sent to the server. For example, a row tapped once
        // carries "yes" and sends "1".
        switch (((String) atll_set_default.getTag())) {

            case "no":
                isDefault = "0";
                break;
            case "yes":
                isDefault = "1";
                break;
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Accepts only the reply to request 0 with result code 0 and a data intent. Any other
        // return leaves the earlier region as it was.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            mProvince = bundle.getString("returnProvince");//省
            mCity = bundle.getString("returnCity");//市
            mXian = bundle.getString("returnXian");//县
            // The three parts are joined with single spaces for display only. They stay in
            // separate fields and are sent as separate arguments.
            String address = mProvince + " " + mCity + " " + mXian;
            if (StringUtil.isValid(address))
                tv_address.setText(address);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
