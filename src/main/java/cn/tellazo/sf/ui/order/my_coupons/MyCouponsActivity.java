/*
 * Lists the user's coupons and lets the user redeem a code or open the invalid list. init builds
 * the list, hides the "don't use" button and loads coupons via GoodsApi.couponList("false"). The
 * toolbar menu opens ExchangeCouponDialog, whose onConfirm sends the code to exchangeCoupon and
 * reloads the list on success. Tapping a coupon ends the screen with RESULT_OK and its costPrice
 * under "coupon", without a position. Network replies are handled on the main thread, and failures
 * only show a toast.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.HomeCouponBean;
import cn.tellazo.sf.bean.remote.order.MyCouponBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.UpdateCouponMoneyEvent;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.ExchangeCouponDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The activity registers itself for the toolbar menu, the exchange dialog and the adapter's rows,
 * so all three callbacks below run here.
 */
public class MyCouponsActivity extends BaseWhiteActivity implements Toolbar.OnMenuItemClickListener, ExchangeCouponDialog.OnClickListener, MyCouponAdapter.OnClickListener {


    @BindView(R.id.rv_coupon_list)
    XRecyclerView rvCouponList;

    MyCouponAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void addTitleType() {
        // Passing this with the menu resource makes onMenuItemClick receive the exchange menu's
        // clicks.
        addCommonTitle("优惠券", R.menu.menu_coupon_exchange, this);
    }

    @Override
    public void init() {
        initRecyclerView();
        // The layout is shared with CouponListActivity; here the button is hidden while the
        // invalid-list entry stays visible.
        findViewById(R.id.btn_unuse_coupon).setVisibility(View.GONE);
        // Runs after initRecyclerView so mAdapter exists when the reply arrives.
        obtainCouponList();
    }


    private void obtainCouponList() {
        // "false" selects this list, and InvalidCouponsActivity passes "true" for its own.
        subscription.add(GoodsApi.getInstance().couponList("false")
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MyCouponBean>>() {
                               @Override
                               public void call(List<MyCouponBean> myCouponBeen) {
                                   try {
                                       // Clearing before bind matters on reloads after an
                                       // exchange, when the adapter already holds rows.
                                       mAdapter.clear();
                                       mAdapter.bind(myCouponBeen);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed load only shows "failed to get coupons", and any rows
                                // already shown stay.
                                ToastUtil.toToast("获取优惠券失败");
                            }
                        }
                ));
    }

    private void initRecyclerView() {
        rvCouponList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyCouponAdapter();
        rvCouponList.setAdapter(mAdapter);
        rvCouponList.setPullRefreshEnabled(false);
        rvCouponList.setLoadingMoreEnabled(false);
        // Without this, row taps would reach no listener and could not return a coupon.
        mAdapter.setOnClickListener(this);
        rvCouponList.setRefreshHeader(new ArrowRefreshHeader(this));
    }


    @Override
    @OnClick({R.id.btn_unuse_coupon, R.id.tv_invalid_list})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_invalid_list:
                // Opens the invalid-coupons screen on top, and this one stays open beneath it.
                startActivity(new Intent(MyCouponsActivity.this, InvalidCouponsActivity.class));
                break;
            case R.id.btn_unuse_coupon:
                AppBus.getInstance().post(new UpdateCouponMoneyEvent());
                finish();
                break;
        }
    }


    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem menuItem) {
        VdsAgent.onMenuItemClick(this, menuItem);
        // Each menu click makes a new dialog with this activity as its confirm listener.
        ExchangeCouponDialog dialog = new ExchangeCouponDialog();
        dialog.setOnClickListener(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A DialogFragment is shown through VdsAgent.showDialogFragment with the same manager and
        // tag; otherwise show is called directly.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(supportFragmentManager, "ExchangeCouponDialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, "ExchangeCouponDialog");
        }
        VdsAgent.handleClickResult(new Boolean(false));
        // Returning false reports the menu click as not consumed.
        return false;
    }


    @Override
    public void onConfirm(String couponCode) {
        // couponCode is whatever the dialog passed to onConfirm.
        subscription.add(GoodsApi.getInstance().exchangeCoupon(couponCode)
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<HomeCouponBean>>() {
                               @Override
                               public void call(List<HomeCouponBean> bean) {
                                   ToastUtil.toToast("兑换成功");
                                   obtainCouponList();
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure only the "exchange failed" toast shows, and the list
                                // is not reloaded.
                                ToastUtil.toToast("兑换优惠券失败");
                            }
                        }
                ));
    }

    @Override
    public void onClick(MyCouponBean myCouponBean) {
        Intent intent = new Intent();
        // costPrice is the amount text the row displays; the caller reads it from the "coupon"
        // extra.
        intent.putExtra("coupon", myCouponBean.costPrice);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
