/*
 * Shows the user's after-sale work orders in a list, loading them from OrderApi when the screen
 * resumes and on a pull-to-refresh. Each load shows the shared progress dialog, observes results
 * on the main thread and adds its subscription to mSubscriptionSet, which onDestroy unsubscribes.
 * The pullToRefresh flag marks a swipe-started load so that either result callback also stops the
 * refresh spinner. Cancel taps in MyAfterSaleAdapter go to AfterSalesDetailPresenter.cancelApply,
 * and the View callback cancelApplySuccess finishes the screen.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.aftersale.MyAfterSale;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesDetailContract;
import cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales.AfterSalesDetailPresenter;
import cn.tellazo.sf.util.NetWorkHelper;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的售后
 */
public class MyAfterSaleActivity extends BaseWhiteActivity implements AfterSalesDetailContract.View {
    @BindView(R.id.rv_aftersale)
    RecyclerView rv_aftersale;
    @BindView(R.id.swRl_aftersale)
    SwipeRefreshLayout swRl_aftersale;
    /**
     * Created on first use in showProgressDialog and then reused; between loads it is only hidden,
     * and it is dismissed in onDestroy.
     */
    private NormalGifDialog dialog;
    /**
     * Holds the subscription of every list request so onDestroy can cancel any still pending.
     */
    private CompositeSubscription mSubscriptionSet = new CompositeSubscription();
    private MyAfterSaleAdapter myAfterSaleAdapter;
    /**
     * True only from a swipe until that load's first callback; loads from onResume leave it false,
     * so they never touch the spinner.
     */
    private boolean pullToRefresh;
    private AfterSalesDetailContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_aftersale;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("我的售后", 0, null);
    }

    @Override
    public void init() {
        presenter = new AfterSalesDetailPresenter();
        presenter.attachView(this);
        // The adapter passes the work order id as a String; the presenter field is already set
        // here, before any row can be clicked.
        myAfterSaleAdapter = new MyAfterSaleAdapter(new MyAfterSaleAdapter.ClickListetner() {
            @Override
            public void cancelApply(String workOrderId) {
                presenter.cancelApply(workOrderId);
            }
        });
        rv_aftersale.setLayoutManager(new LinearLayoutManager(this));
        rv_aftersale.setAdapter(myAfterSaleAdapter);
        swRl_aftersale.setColorSchemeColors(Color.parseColor("#ff0b3d"));
        swRl_aftersale.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once and no request is made, so
                // pullToRefresh stays false.
                if(!NetWorkHelper.checkNetState(MyAfterSaleActivity.this)){
                    swRl_aftersale.setRefreshing(false);
                    ToastUtil.toToast("网络异常，请检查您的网络配置");
                    return;
                }
                // Set before the request so whichever callback runs first resets the spinner.
                pullToRefresh = true;
                myAfterSale();
            }
        });
    }

    /**
     * Each call adds its own subscription; if a resume load and a swipe load overlap, each binds
     * its result when it arrives.
     */
    private void myAfterSale() {
        showProgressDialog();
        // The response is mapped through HttpResultFunc2 into a list, and results are observed on
        // the main thread because both callbacks touch views and toasts.
        Subscription subscription =
                OrderApi.getInstance().myAfterSale().map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MyAfterSale>>() {
                    @Override
                    public void call(List<MyAfterSale> myAfterSales) {
                        hideProgressDialog();
                        if (pullToRefresh) {
                            pullToRefresh = false;
                            swRl_aftersale.setRefreshing(false);
                        }
                        // A null list shows an error toast and an empty list a no-data toast; in
                        // both cases the adapter is not rebound and keeps its current rows.
                        if (myAfterSales == null) {
                            ToastUtil.toToast("数据出错");
                            return;
                        } else if (myAfterSales.size() > 0) {
                            // Reversed in place, so rows show in the opposite of the server's
                            // order: A, B, C is shown as C, B, A.
                            Collections.reverse(myAfterSales);
                            myAfterSaleAdapter.bind(myAfterSales);
                        } else {
                            ToastUtil.toToast("没有数据");

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path hides the dialog, toasts and resets the spinner, but
                        // leaves the list as it was.
                        hideProgressDialog();
                        ToastUtil.toToast("网络异常，请检查您的网络配置");
                        if (pullToRefresh) {
                            pullToRefresh = false;
                            swRl_aftersale.setRefreshing(false);
                        }
                    }
                });
        mSubscriptionSet.add(subscription);
    }


    @Override
    public void onDestroy() {
        // Cancelling pending loads keeps their callbacks from touching views after the screen is
        // gone; dismissing the dialog releases its window before the activity is destroyed.
        if (mSubscriptionSet != null && !mSubscriptionSet.isUnsubscribed()) {
            mSubscriptionSet.unsubscribe();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void cancelApplySuccess() {
        ToastUtil.toToast("取消成功");
        // The screen closes rather than reloading; the list is fetched again by onResume when it
        // is next shown.
        finish();
    }

    @Override
    public void cancelAppealSuccess() {

    }

    @Override
    public void toast(String msg) {
        ToastUtil.toToast(msg);

    }

    @Override
    public void showProgressDialog() {
        // A new dialog is only created while the activity is not finishing; an existing one is
        // shown again without that check.
        if (dialog == null && !isFinishing()) {
            dialog = new NormalGifDialog(this);
            dialog.show();
        } else if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (dialog != null) {
            // hide keeps the instance so the next load can show it again.
            dialog.hide();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after init and each return from the detail
        // screen, so the list is refreshed each time.
        myAfterSale();
    }
}
