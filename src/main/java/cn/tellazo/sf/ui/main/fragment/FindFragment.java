/*
 * Shows the discovery feed as a vertical list of Material items, first from the Hawk cache under
 * the key "Material" and then from the network through HomeApi. init attaches the adapter before
 * the first findMaterial call, because findMaterial binds cached data to it at once. A
 * pull-to-refresh sets pullToRefresh so that the response or error handler knows to stop the
 * spinner. Each request is kept in mSubscriptionSet, which onDestroy unsubscribes so that late
 * responses are dropped instead of reaching the views.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.home.HomeApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseFragment;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.main.adapter.FindAdapter;
import cn.tellazo.sf.ui.message.MessageActivity;
import cn.tellazo.sf.ui.qrcode.QrCodeActivity;
import cn.tellazo.sf.ui.search.SearchActivity;
import cn.tellazo.sf.util.NetWorkHelper;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 发现页面
 */

public class FindFragment extends BaseFragment {

    @BindView(R.id.rv_find)
    RecyclerView rvFind;
    private FindAdapter findAdapter;
    /**
     * Holds every request started by findMaterial. Once it is unsubscribed in onDestroy it stays
     * closed, and RxJava unsubscribes anything added to it after that straight away.
     */
    private CompositeSubscription mSubscriptionSet = new CompositeSubscription();

    @BindView(R.id.find_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True only between a pull gesture that passed the network check and the next response or
     * error, so the first load never touches the refresh spinner.
     */
    private boolean pullToRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void init() {
        findAdapter = new FindAdapter();
        rvFind.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFind.setAdapter(findAdapter);
        findMaterial();
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff0b3d"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection, the spinner stops at once and no request is made, and
                // pullToRefresh stays false.
                if (!NetWorkHelper.checkNetState(getActivity())) {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtil.toToast("网络异常，请检查您的网络配置");
                    return;
                }
                pullToRefresh = true;
                findMaterial();
            }
        });
    }

    @OnClick({R.id.iv_classify, R.id.ll_tosearch, R.id.iv_home_message})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_classify:
                QrCodeActivity.startActivity(getContext());
                break;
            case R.id.ll_tosearch:
                SearchActivity.startActivity(getContext());
                break;
            case R.id.iv_home_message:
                MessageActivity.startActivity(getContext());
                break;
        }
    }

    public void findMaterial() {
        // The cached list is shown first so the page is not empty while the request runs; on a
        // first launch the key is absent, Hawk returns null and nothing is bound.
        List<Material> list = Hawk.get("Material");
        if (list != null) {
            findAdapter.bind(list);
        }
        // Results are moved to the main thread because both handlers touch the adapter, the
        // spinner and toasts.
        Subscription subReq = HomeApi.getInstance()
                .findMaterial()
                .map(new HttpResultFunc2<List<Material>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Material>>() {
                    @Override
                    public void call(List<Material> materials) {
                        if (pullToRefresh) {
                            pullToRefresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A null result shows an error toast and keeps the old cache. Any list,
                        // even an empty one, replaces the cache, so an empty answer also empties
                        // what the next launch shows first.
                        if (materials == null) {
                            ToastUtil.toToast("数据出错");
                        } else {
                            if (materials.size() > 0) {
                                findAdapter.bind(materials);
                            } else {
                                ToastUtil.toToast("没有数据");
                            }
                            Hawk.put("Material", materials);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only stop the spinner, and the cached list bound earlier stays on
                        // screen.
                        if (pullToRefresh) {
                            pullToRefresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        mSubscriptionSet.add(subReq);
    }

    @Override
    public void onDestroy() {
        if (mSubscriptionSet != null && !mSubscriptionSet.isUnsubscribed()) {
            mSubscriptionSet.unsubscribe();
        }
        super.onDestroy();
    }
}
