/*
 * Edits an existing delivery address passed in as an AddressBean extra and saves it through
 * OrderApi.modifyAddress. init copies the bean into the inputs and into the region and
 * default-flag fields. Tapping the region row opens ChoiceAddressActivity, and onActivityResult
 * writes the picked province, city and area back. Saving first runs checkParamIsOk, which also
 * copies the typed name, mobile and detail address into fields, so the request sends the values
 * read at that moment. On success a toast appears and the screen closes; on failure the error
 * message is shown and the form stays as is.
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
import cn.tellazo.sf.bean.remote.address.AddressBean;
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

public class ModityAddressActivity extends BaseWhiteActivity {
    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.edt_detail_address)
    EditText edt_detail_address;
    @BindView(R.id.iv_default)
    ImageView iv_default;
    @BindView(R.id.atll_set_default)
    AutoLinearLayout atll_set_default;

    /**
     * Filled only by checkParamIsOk, so these are null or stale until a save is attempted.
     */
    String realName;
    String mobile;
    String addressId;
    String AccAddress;
    String mProvince = "";
    String mCity = "";
    String mXian = "";
    /**
     * Sent to the server as the text flag "1" or "0"; setIsDefault keeps it in step with the check
     * icon.
     */
    String isDefault = "0";

    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_add_address;
    }

    @Override
    public void addTitleType() {
        super.addCommonTitle("编辑地址", 0, null);
    }

    @Override
    public void init() {
        AddressBean addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
        addressId = addressBean.id;
        edt_name.setText(addressBean.fullName);
        edt_mobile.setText(addressBean.mobile);
        edt_detail_address.setText(addressBean.address);
        mProvince = addressBean.province;
        mCity = addressBean.city;
        mXian = addressBean.area;
        // Province, city and area are joined by single spaces, e.g. "A", "B", "C" gives "A B C".
        String tvAddres = mProvince + " " + mCity + " " + mXian;
        tv_address.setText(tvAddres);
        if (addressBean.isDefault) {
            setIsDefault(true);
        } else {
            setIsDefault(false);
        }
    }

    @OnClick({R.id.atll_set_address, R.id.atll_set_default, R.id.btn_save})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.atll_set_address:
                // Passes the current region so the picker can start from it; request code 0 is
                // what onActivityResult matches.
                Bundle adBundle = new Bundle();
                adBundle.putString("defaultProvince", mProvince);
                adBundle.putString("defaultCity", mCity);
                adBundle.putString("defaultArea", mXian);
                startActivityForResult(new Intent(this, ChoiceAddressActivity.class).putExtra("defaultAdd", adBundle), 0);
                break;
            case R.id.atll_set_default:
                // Toggles the flag: "0" becomes "1", and anything else becomes "0".
                if ("0".equals(isDefault)) {
                    setIsDefault(true);
                } else {
                    setIsDefault(false);
                }
                break;
            case R.id.btn_save:
                if (checkParamIsOk()) {
                    ModityAddress();
                } else {
                    ToastUtil.toToast("请规范填写完整信息");
                }
                break;
        }
    }

    private void setIsDefault(boolean isDefault) {
        if (isDefault) {
            iv_default.setImageResource(R.mipmap.ic_selected);
            this.isDefault = "1";
        } else {
            iv_default.setImageResource(R.mipmap.ic_unselected);
            this.isDefault = "0";
        }
    }


    private void ModityAddress() {
        // Arguments go in the order id, name, mobile, province, city, area, detail address,
        // default flag, which must match modifyAddress's parameter order.
        subscription = OrderApi.getInstance().modifyAddress(addressId, realName,mobile,mProvince,mCity,mXian,AccAddress,isDefault)
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>(){

                    @Override
                    public void call(String s) {
                        ToastUtil.toToast("地址修改成功");
                        ModityAddressActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast(throwable.getMessage());
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops the success callback from toasting and finishing
        // an activity that is already being destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private boolean checkParamIsOk() {
        boolean flag = false;
        // Each field is read only after the previous one passes, so a failure stops early and the
        // later fields keep their old values.
        realName = VdsAgent.trackEditTextSilent(edt_name).toString().trim();
        if (StringUtil.isValid(realName)) {
            mobile = VdsAgent.trackEditTextSilent(edt_mobile).toString().trim();
            // The mobile must be non-empty and fully match the pattern from Matcher.CheckPhone.
            if (StringUtil.isValid(mobile) && Matcher.CheckPhone(mobile).matches()) {
                AccAddress = VdsAgent.trackEditTextSilent(edt_detail_address).toString().trim();
                // Area is not required; only province and city must be non-empty, and both must be
                // non-null for equals to run.
                if (StringUtil.isValid(AccAddress) && !mProvince.equals("") && !mCity.equals("")  ) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a cancelled pick (back pressed) also arrives with result code 0, but without data
        if (requestCode == 0 && resultCode == 0 && data != null) {
            // The picker returns its choice in a Bundle under "bundle", keyed returnProvince,
            // returnCity and returnXian.
            Bundle bundle = data.getBundleExtra("bundle");
            mProvince = bundle.getString("returnProvince");
            mCity = bundle.getString("returnCity");
            mXian = bundle.getString("returnXian");
            String tvAddres = mProvince + " " + mCity + " " + mXian;
            if (StringUtil.isValid(tvAddres)) {
                tv_address.setText(tvAddres);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
