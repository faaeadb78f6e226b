/*
 * Shows the user's orders as five swipeable tabs, each holding a BaseOrderFragment for one order
 * type, with a count badge on each tab. Setup runs once, 500 ms after the first onResume: it
 * builds the tabs, fetches the counts, and picks the starting page from the "order_type" extra,
 * whose values match the tab titles. A "refreshordercount" broadcast refetches the counts; the
 * receiver is registered in init and unregistered in onDestroy. Each count request joins a
 * CompositeSubscription, and onDestroy cancels it.
 */
package cn.tellazo.sf.ui.order.my_order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.UserManager;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.OrderNumBean;
import cn.tellazo.sf.domain.rxjava.ApiException;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.ui.FragmentAdapter;
import cn.tellazo.sf.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MyOrderActivity extends BaseWhiteActivity {
@BindView(R.id.tablayout)
TabLayout tablayout;
@BindView(R.id.viewpager)
ViewPager viewpager;

/**
 * Set true at the end of every onResume, so the delayed setup is scheduled only on the first
 * resume and later resumes keep the existing tabs.
 */
boolean isreume = false;
/**
 * Collects each count request's subscription so onDestroy can cancel them all at once.
 */
private CompositeSubscription compositeSubscription = new CompositeSubscription();

//定义广播接收者BroadcastReceiver
private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast matching the filter registered in init refetches the badges; the intent's
        // content is not read.
        getOrderCount();
    }
};

@Override
public int getLayoutId() {
    return R.layout.activity_my_order;
}

@Override
public void addTitleType() {
    addCommonTitle("我的订单", 0, null);
}

@Override
protected void onResume() {
    super.onResume();
    if (!isreume) {
        // The Handler is created on the main thread here, so the runnable also runs there, 500 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initTabLayout();
                getOrderCount();
                // The extra's values are the same strings as the tab titles, so each case selects
                // the tab with that title; a value matching no case leaves the pager on tab 0.
                switch (getIntent().getStringExtra("order_type")) {
                    case "全部":
                        viewpager.setCurrentItem(0);
                        break;
                    case "待付款":
                        viewpager.setCurrentItem(1);
                        break;
                    case "待发货":
                        viewpager.setCurrentItem(2);
                        break;
                    case "待收货":
                        viewpager.setCurrentItem(3);
                        break;
                    case "交易完成":
                        viewpager.setCurrentItem(4);
                        break;
                }
            }
        }, 500);

    }
    isreume = true;
}

@Override
public void init() {
    // The receiver stays registered for the activity's whole life and is removed in onDestroy.
    IntentFilter intentFilter = new IntentFilter("refreshordercount");
    registerReceiver(mBroadcastReceiver, intentFilter);
}


private void initTabLayout() {
    final String[] orderTitles = {"全部", "待付款", "待发货", "待收货", "交易完成"};
    // Index i of orderTypes pairs with index i of orderTitles. Both arrays must keep the same
    // length and order, since the loops here and the switch in onResume assume these five tabs in
    // this order.
    final String[] orderTypes = {"all", "nopay", "payfinish", "shipped", "finish"};
    List<Fragment> fragments = new ArrayList<>();
    ArrayList<String> tablayout_titles = new ArrayList<>();
    int i = 0;
    for (i = 0; i < orderTypes.length; i++) {
        fragments.add(BaseOrderFragment.getInstants(orderTypes[i]));
    }
    // tablayout_titles stays empty; the visible tab names come from the custom views set below.
    FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tablayout_titles);
    viewpager.setAdapter(adapter);
    // A limit of 5 keeps all five pages alive, so switching tabs does not recreate their
    // fragments.
    viewpager.setOffscreenPageLimit(5);
    // setupWithViewPager creates one tab per adapter page, which is why getTabAt(i) below finds a
    // tab for each index.
    tablayout.setupWithViewPager(viewpager);
    tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    for (i = 0; i < orderTypes.length; i++) {
        TabLayout.Tab tab = tablayout.getTabAt(i);
        // Each tab gets its own inflated item layout, which holds tv_tabname and the tv_ordercount
        // badge that getOrderCount fills.
        tab.setCustomView(R.layout.layout_talayout_item);
        TextView tv_tabname = (TextView) tab.getCustomView().findViewById(R.id.tv_tabname);
        tv_tabname.setText(orderTitles[i]);
        // Tab 0 starts selected, and the listener below fires only on later changes, so its
        // highlight is set by hand.
        if (i == 0) {
            tv_tabname.setTextColor(getResources().getColor(R.color.pink));
        }
    }
    // The selected tab's text turns pink and the one left behind turns black83; reselecting a tab
    // changes nothing.
    tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TextView tv_tabname = (TextView) tab.getCustomView().findViewById(R.id.tv_tabname);
            tv_tabname.setTextColor(getResources().getColor(R.color.pink));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tv_tabname = (TextView) tab.getCustomView().findViewById(R.id.tv_tabname);
            tv_tabname.setTextColor(getResources().getColor(R.color.black83));

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    });
}

/**
 * Reads the badges from the tabs' custom views, so initTabLayout must have run first. Results are
 * observed on the main thread because they update views.
 */
public void getOrderCount() {
    Subscription subscription = OrderApi.getInstance().listCount()
            .map(new HttpResultFunc2<OrderNumBean>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<OrderNumBean>() {
                @Override
                public void call(OrderNumBean orderNumBean) {
                    // Tabs 0 and 4 are always set to "0", so their badges stay hidden; tabs 1 to 3
                    // take nopayCount, payfinishCount and shippedCount.
                    for (int i = 0; i < 5; i++) {
                        TabLayout.Tab tab = tablayout.getTabAt(i);
                        TextView tv_ordercount = (TextView) tab.getCustomView().findViewById(R.id.tv_ordercount);
                        switch (i) {
                            case 0:
                                tv_ordercount.setText("0");
                                break;
                            case 1:
                                tv_ordercount.setText(orderNumBean.nopayCount);
                                break;
                            case 2:
                                tv_ordercount.setText(orderNumBean.payfinishCount);
                                break;
                            case 3:
                                tv_ordercount.setText(orderNumBean.shippedCount);
                                break;
                            case 4:
                                tv_ordercount.setText("0");
                                break;
                        }

                        // A badge shows only when its text is not exactly "0": for example,
                        // nopayCount "3" shows the badge and "0" hides it.
                        if (tv_ordercount.getText().equals("0")) {
                            tv_ordercount.setVisibility(View.GONE);
                        } else {
                            tv_ordercount.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only ApiException gets handling; any other error is dropped without a
                    // message.
                    if (throwable instanceof ApiException) {
                        try {
                            // The message is read as comma-separated, with the error code in the
                            // first field, e.g. "1001,..." gives "1001". Any exception while
                            // parsing it is swallowed.
                            String errorCode = throwable.getMessage().split(",")[0];
                            // No toast appears when the user is not logged in or when the code is
                            // "1001".
                            if (UserManager.unLogined() || errorCode.equals("1001")) {
                                return;
                            } else {
                                ToastUtil.throwableToast(throwable);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
    compositeSubscription.add(subscription);
}


@Override
protected void onDestroy() {
    super.onDestroy();
    // Undoes the registration from init and cancels count requests still in flight.
    unregisterReceiver(mBroadcastReceiver);
    compositeSubscription.unsubscribe();
}
}
