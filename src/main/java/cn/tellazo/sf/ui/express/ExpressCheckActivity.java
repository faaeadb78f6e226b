/*
 * Lets the user look up a 12-digit waybill number under a daily limit of ten queries, then opens
 * the detail screen with the result. The remaining count lives in query_num and is cached in
 * SharedPreferences under a key built from the user id and today's date. It is refreshed from the
 * server both when the screen starts and before every query. A query runs in a fixed order: the
 * local count check, the length check, a server call that returns today's used count, and then the
 * express lookup, whose result goes to ExpressCheckDetailActivity. saveTodayCheckCount turns a
 * used count into the remaining count, stores it and updates the label.
 */
package cn.tellazo.sf.ui.express;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.express.ExpressApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.express.ExpressBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ExpressCheckActivity extends BaseWhiteActivity {
    @BindView(R.id.btn_query)
    Button btn_query;
    @BindView(R.id.et_waybill_number)
    EditText et_waybill_number;
    @BindView(R.id.tv_query_num)
    TextView tv_query_num;
    private NormalGifDialog normalGifDialog;

    private SharedPreferences mSp;
    private String today;
    /**
     * Used by saveTodayCheckCount, where remaining equals this total minus the used count.
     */
    private final int today_Check_total_count = 10;//每天总的查询次数
    /**
     * Holds the remaining queries for today as shown to the user, not the used count. It starts at
     * ten until the cache or the server supplies a value.
     */
    private int query_num = 10;

    private Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_check;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("顺丰大当家", 0, null);
    }

    @Override
    public void init() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

        // The key changes with each calendar day and each user, so a new day or another account
        // starts from the default of ten. With no logged-in user, the literal "id" stands in for
        // the user part.
        today = (UserManager.getUserInfo() != null ? UserManager.getUserInfo().getUserId() : "id")
                + "_" + df.format(new Date());
        mSp = getSharedPreferences("queryCheckCount", Context.MODE_PRIVATE);
        // The cached value is shown at once, before the server count arrives.
        query_num = mSp.getInt(today, 10);
        refreshQueryNum();
        // The server replies with a used count as a string. A reply that is not a number is only
        // logged, and a failed request leaves the cached value in place.
        ExpressApi.getInstance().toGetCount().map(new HttpResultFunc2<String>())//今日已查询的次数
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            int num = Integer.parseInt(s);
                            saveTodayCheckCount(num);
                            Log.i("tag", "-----toGetCount=" + s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void refreshQueryNum() {
        tv_query_num.setText("你今日剩余查询次数为：" + query_num + "次");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the label each time the screen comes back into view, for example on return from
        // the detail screen.
        refreshQueryNum();
    }

    @Override
    @OnClick({R.id.btn_query})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_query://查询
                // This local check runs first, so no request is sent once the cached count is
                // zero.
                if (query_num <= 0) {
                    ToastUtil.toToast("你的查询次数已用完,明天在来吧!");
                    return;
                }
                final String expressNum = et_waybill_number.getText().toString();
                // Only exactly 12 characters pass; the characters themselves are not checked here.
                if(TextUtils.isEmpty(expressNum)||expressNum.length()!=12){
                    ToastUtil.toToast("请输入正确的12位运单号");
                    return;
                }
                showProgressDialog();
                // The daily count is fetched again right before each lookup so that the label and
                // the cache follow the server. The lookup itself starts only inside this success
                // callback.
                ExpressApi.getInstance().queryCheckCount()//查后台的 每天限制的查询
                        .map(new HttpResultFunc2<String>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                try {
                                    int num = Integer.parseInt(s);
                                    saveTodayCheckCount(num);
                                    //没超出查询次数的,可以进行查询
                                    queryExpress(expressNum);
                                } catch (Exception e) {
                                    // A non-numeric count stops the lookup here, so the progress
                                    // dialog shown above must be closed in this branch.
                                    e.printStackTrace();
                                    hideProgressDialog();
                                    ToastUtil.toToast("服务器异常，数据获取失败");
                                }


                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideProgressDialog();
                                ToastUtil.toToast(throwable.getMessage());
                                String str = throwable.getMessage();
                                // When the error message contains "10次", the used count is saved
                                // as ten. That leaves zero remaining and blocks further queries
                                // locally.
                                if (str != null && str.contains("10次")) {
                                    saveTodayCheckCount(10);
                                }
                            }
                        });
                break;
        }
    }

    public void saveTodayCheckCount(int checkCount) {
        SharedPreferences.Editor edit = mSp.edit();
        // For example, a used count of 3 gives 10 - 3 = 7 remaining, and a used count of 12 gives
        // -2, which the next line clamps to 0.
        query_num = today_Check_total_count - checkCount;
        query_num = query_num <= 0 ? 0 : query_num;
        edit.putInt(today, query_num);
        // commit writes synchronously, so the value is stored before the label is redrawn.
        edit.commit();
        refreshQueryNum();
    }

    public void queryExpress(String expressNum) {
        // The lookup's subscription is kept so that onDestroy can cancel it if the screen closes
        // first.
        subscription = ExpressApi.getInstance().queryExpress(expressNum)
                .map(new HttpResultFunc2<ExpressBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExpressBean>() {
                    @Override
                    public void call(ExpressBean s) {
                        hideProgressDialog();
                        // A null result only closes the dialog. A non-null bean is passed to the
                        // detail screen as a Serializable extra, together with the number under
                        // KEY_EXPRESS_NUM.
                        if (s != null) {
                            Intent intent = new Intent(ExpressCheckActivity.this, ExpressCheckDetailActivity.class);
                            intent.putExtra(ExpressCheckDetailActivity.KEY_DATA, s);
                            intent.putExtra(ExpressCheckDetailActivity.KEY_EXPRESS_NUM, et_waybill_number.getText().toString());
                            startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        ToastUtil.toToast("服务器异常，数据获取失败");
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending lookup, then writes the current remaining count again under today's
        // key before the screen goes away.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        hideProgressDialog();
        //保存数据
        SharedPreferences.Editor edit = mSp.edit();
        edit.putInt(today, query_num);
        edit.commit();
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        try {
            // The dialog is created once and reused on later calls, and it is not created while
            // the activity is finishing.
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
            // Does nothing if no dialog was ever created.
            if (normalGifDialog != null) {
                normalGifDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
