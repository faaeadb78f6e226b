/*
 * Shows a coupon list loaded from the server. init sets up the RecyclerView and a MyCouponAdapter,
 * then requests GoodsApi.couponList with "true", where MyCouponsActivity passes "false". The reply
 * is mapped through HttpResultFunc2 and replaces the adapter's rows on the main thread. No row
 * listener is set, so taps do nothing, and a failed request only shows a toast.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.MyCouponBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ToastUtil;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InvalidCouponsActivity extends BaseWhiteActivity {


    @BindView(R.id.rv)
    XRecyclerView rv;
    MyCouponAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("优惠券", 0, null);
    }

    @Override
    public void init() {
        initRecyclerView();
        // Needs the mAdapter created by initRecyclerView, which must run first.
        obtainCouponList();
    }

    private void obtainCouponList() {
        subscription.add(GoodsApi.getInstance().couponList("true")
                .map(new HttpResultFunc2<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MyCouponBean>>() {
                               @Override
                               public void call(List<MyCouponBean> myCouponBeen) {
                                   try {
                                       // Clear then bind drops any earlier rows. An exception here
                                       // is printed and does not reach the error handler below.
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
                                // The toast means "failed to get coupons"; the list keeps its
                                // previous contents.
                                ToastUtil.toToast("获取优惠券失败");
                            }
                        }
                ));
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyCouponAdapter();
        rv.setAdapter(mAdapter);
        // The full list comes from one request, so pull-to-refresh and load-more are turned off.
        rv.setPullRefreshEnabled(false);
        rv.setLoadingMoreEnabled(false);
        rv.setRefreshHeader(new ArrowRefreshHeader(this));
    }

}
