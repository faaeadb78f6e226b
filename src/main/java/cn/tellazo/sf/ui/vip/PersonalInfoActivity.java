/*
 * Shows and edits the signed-in user's profile: avatar, nickname, mobile, gender and birthday.
 * Each time the screen resumes it fetches the profile and fills the views. Parsing the birthday
 * also sets mYear, mMonth and mDay, which the date picker opens on. Nickname, gender and birthday
 * edits come back through the dialog callbacks or the date listener; each updates its label at
 * once and then sends one save request. Only a nickname save also rewrites the locally stored user
 * info and posts an update event, while the mobile and address rows just open other screens.
 */
package cn.tellazo.sf.ui.vip;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.account.AccountApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserInfo;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.personal.PersonalInfoBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.UserInfoUpdateEvent;
import cn.tellazo.sf.ui.order.AddressManagerActivity;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.CircleImageView;
import cn.tellazo.sf.widget.InputSingleTextDialog;
import cn.tellazo.sf.widget.SexChoiceDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PersonalInfoActivity extends BaseWhiteActivity implements InputSingleTextDialog.OnClickListener, SexChoiceDialog.OnClickListener {

    @BindView(R.id.iv_user_avatar)
    CircleImageView ivUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.tv_user_sex)
    TextView tvUserSex;
    @BindView(R.id.tv_user_birthday)
    TextView tvUserBirthday;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("个人资料");
    }

    @Override
    public void init() {
    }

    @Override
    protected void onResume() {
        // Fetching before super.onResume means the profile is reloaded on every return to this
        // screen, for example after the account screen opened from the mobile row.
        obtainPersonalInfo();
        super.onResume();
    }

    private void obtainPersonalInfo() {
        // The response is mapped through HttpResultFunc2 to a PersonalInfoBean and delivered on
        // the main thread so the views can be touched; an error from any stage only shows a toast
        // and leaves the views as they were.
        subscription.add(AccountApi.getInstance()
                .toMyInfoList()
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PersonalInfoBean>() {
                    @Override
                    public void call(PersonalInfoBean personalInfoBean) {
                        updateView(personalInfoBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("获取个人信息失败");
                    }
                }));
    }

    private void updateView(PersonalInfoBean personalInfoBean) {
        // A null bean changes nothing. An empty avatar leaves the current image in place, and a
        // failed load shows the default avatar.
        if (personalInfoBean != null) {
            if (!TextUtils.isEmpty(personalInfoBean.avatar)) {
                Picasso.with(this).load(ImageUrlUtils.addImagePrefix(personalInfoBean.avatar)).error(R.mipmap.ic_default_avatar).into(ivUserAvatar);
            }
            tvUserName.setText(personalInfoBean.userName);
            tvUserMobile.setText(personalInfoBean.mobile);
            // Only the code "M" shows 男; any other value, including null, shows 女.
            tvUserSex.setText("M".equals(personalInfoBean.gender) ? "男" : "女");
            tvUserBirthday.setText(personalInfoBean.birthday);

            // The birthday is expected as year-month-day joined by '-'. For "1990-05-07" this
            // gives mYear 1990, mMonth 4 after the shift to the zero-based month the date picker
            // takes, and mDay 7; a month of 0 is left at 0. If a part is missing or not a number
            // the exception is only logged, and the fields set before the failure keep their new
            // values while the rest keep their old ones.
            if (!TextUtils.isEmpty(personalInfoBean.birthday)) {
                try {
                    String[] brithday = personalInfoBean.birthday.split("-");
                    mYear = Integer.parseInt(brithday[0]);
                    mMonth = Integer.parseInt(brithday[1]);
                    mDay = Integer.parseInt(brithday[2]);
                    if (mMonth >= 1) {
                        mMonth = mMonth - 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Date the birthday picker opens on, as year, zero-based month and day, defaulting to 1
     * January 2000 until a birthday is parsed or picked.
     */
    int mYear = 2000;
    int mMonth = 0;
    int mDay = 1;

    /**
     * Receives the picked date with a zero-based month and stores it for the next picker opening.
     * It then builds year-month-day with month and day padded to two digits: year 1995,
     * monthOfYear 2, day 5 gives "1995-03-05", while monthOfYear 10, day 21 gives "1995-11-21".
     * The label is set before the save request, so it shows the new date even if saving fails.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            String days;
            if (mMonth + 1 < 10) {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").append("0").append(
                            (mMonth + 1)).append("-").append("0").append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").append("0").append(
                            (mMonth + 1)).append("-").append(mDay).toString();
                }
            } else {
                if (mDay < 10) {
                    days = new StringBuffer().append(mYear).append("-").append((mMonth + 1)).append
                            ("-").append("0").append(mDay).toString();
                } else {
                    days = new StringBuffer().append(mYear).append("-").append(
                            (mMonth + 1)).append("-").append(mDay).toString();
                }
            }
            tvUserBirthday.setText(days);
            updateBrithday(days);
        }
    };

    @OnClick({R.id.atfl_user_name, R.id.atfl_user_mobile, R.id.atfl_user_sex, R.id.atfl_birthday,
            R.id.atfl_address_manager})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.atfl_user_name:

                InputSingleTextDialog nameDialog = new InputSingleTextDialog();
                // Confirmed text comes back through onConfirm; this message is what the dialog
                // shows for empty input.
                nameDialog.setEmptyInputTextToastMessage("请输入您的昵称");
                nameDialog.setOnClickListener(this);
                nameDialog.setTitle("昵称");
                FragmentManager fm = getSupportFragmentManager();
                if (!(nameDialog instanceof DialogFragment)) {
                    nameDialog.show(fm, "nameDialog");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) nameDialog, fm, "nameDialog");
                }
                break;
            case R.id.atfl_user_mobile:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.atfl_user_sex:
                // The current label is mapped back to a code to preselect the dialog: 男 gives "M",
                // 女 gives "F", and any other text, such as an empty label before the profile
                // loads, falls back to "M".
                String curSex = tvUserSex.getText().toString();
                SexChoiceDialog sexDialog = new SexChoiceDialog();
                sexDialog.setOnClickListener(this);
                sexDialog.setSex("男".equals(curSex) ? "M" : "女".equals(curSex) ? "F" : "M");
                FragmentManager childFragmentManager = getSupportFragmentManager();
                if (!(sexDialog instanceof DialogFragment)) {
                    sexDialog.show(childFragmentManager, "sexDialog");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) sexDialog, childFragmentManager,
                            "sexDialog");
                }
                break;
            case R.id.atfl_birthday:
                // Opens on the last parsed or picked date; the result arrives in
                // onDateSetListener.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, mYear, mMonth, mDay);
                if (!(datePickerDialog instanceof DatePickerDialog)) {
                    datePickerDialog.show();
                } else {
                    VdsAgent.showDialog((DatePickerDialog) datePickerDialog);
                }
                break;
            case R.id.atfl_address_manager:
                startActivity(new Intent(this, AddressManagerActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Saves the formatted birthday string; unlike the nickname save, success changes no local user
     * info.
     */
    private void updateBrithday(String brithday) {
        subscription.add(AccountApi.getInstance()
                .saveBrithday(brithday)
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ToastUtil.toToast("更改生日成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("更改生日失败");
                    }
                }));
    }

    private void updateUserName(String userName) {
        subscription.add(AccountApi.getInstance()
                .saveUserName(userName)
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ToastUtil.toToast("更改昵称成功");
                        //更新本地保存的用户昵称
                        UserInfo userInfo = UserManager.getUserInfo();
                        // The stored nickname is taken from the label, trimmed, rather than from
                        // the parameter; onConfirm sets the label before sending, so both hold the
                        // same text unless the user edits again before the response. The stored
                        // info is then reset and saved again, and the event lets screens listening
                        // on the bus refresh their copy.
                        userInfo.setUserName(tvUserName.getText().toString().trim());
                        UserManager.resetUserInfo();
                        UserManager.saveUserInfo(userInfo);
                        AppBus.getInstance().post(new UserInfoUpdateEvent("userinfo_update"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("更改昵称失败");
                    }
                }));
    }

    /**
     * Sends the gender code received from the dialog; the label was already changed in onChoice,
     * and a failure only shows a toast, leaving the new label in place.
     */
    private void updateUserGender(String gender) {
        subscription.add(AccountApi.getInstance()
                .saveGender(gender)
                .map(new HttpResultFunc2<String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        ToastUtil.toToast("更改性别成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toToast("更改性别失败");
                    }
                }));
    }

    @Override
    public void onConfirm(String userName) {
        tvUserName.setText(userName);
        updateUserName(userName);
    }

    @Override
    public void onChoice(String sex) {
        // Choosing the gender already shown returns early, so no request is sent; for example "F"
        // while the label reads 女. Any code other than "M" is shown as 女.
        if (("M".equals(sex) && "男".equals(tvUserSex.getText().toString())) || ("F".equals(sex) && "女".equals(tvUserSex.getText().toString()))) {
            return;
        }
        tvUserSex.setText("M".equals(sex) ? "男" : "女");
        updateUserGender(sex);
    }


}
