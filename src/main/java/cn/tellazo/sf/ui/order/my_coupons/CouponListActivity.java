/*
 * Shows a coupon list handed in by the caller and returns the user's pick. init builds the
 * RecyclerView and adapter, hides the link to the invalid list, then reads the "coupons"
 * parcelable list from the starting intent and binds it. Tapping a row finishes with RESULT_OK,
 * carrying that coupon's costPrice and its row position. The "don't use" button instead posts
 * UpdateCouponMoneyEvent on AppBus and finishes without setting a result.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;
import cn.tellazo.sf.otto.AppBus;
import cn.tellazo.sf.otto.UpdateCouponMoneyEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class CouponListActivity extends BaseWhiteActivity implements CouponListAdapter.OnClickListener {


    @BindView(R.id.rv_coupon_list)
    XRecyclerView rvCouponList;
    @BindView(R.id.tv_invalid_list)
    TextView tvInvalidList;
    CouponListAdapter mAdapter;



    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("优惠券", 0, null);
    }

    @Override
    public void init() {
        initRecyclerView();
        // This screen only picks from the given list, so the shared layout's entry to the
        // invalid-coupons screen is hidden.
        tvInvalidList.setVisibility(View.GONE);
        // Must follow initRecyclerView, which creates mAdapter; swapping the two calls would throw
        // a NullPointerException here.
        obtainCouponList();
    }


    /**
     * Holds the last list read from the intent; it is null when the "coupons" extra is absent.
     */
    List<AvailableCoupon> coupons;

    private void obtainCouponList() {
        if (getIntent() != null) {
            coupons = getIntent().getParcelableArrayListExtra("coupons");

            mAdapter.clear();
            mAdapter.bind(coupons);
        }
    }

    private void initRecyclerView() {
        rvCouponList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponListAdapter();
        rvCouponList.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);
        // Pull-to-refresh and load-more are both off because the whole list arrives at once in the
        // intent.
        rvCouponList.setPullRefreshEnabled(false);
        rvCouponList.setLoadingMoreEnabled(false);
        rvCouponList.setRefreshHeader(new ArrowRefreshHeader(this));
    }


    @Override
    @OnClick({R.id.btn_unuse_coupon,})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_unuse_coupon:
                // No setResult is called, so the caller gets RESULT_CANCELED; the reset is
                // signalled only through the event posted on AppBus.
                AppBus.getInstance().post(new UpdateCouponMoneyEvent());
                finish();
                break;
        }
    }

    @Override
    public void onClick(AvailableCoupon myCouponBean, int position) {
        Intent intent = new Intent();
        intent.putExtra("coupon", myCouponBean.costPrice);
        // The caller takes the chosen coupon from its list by this index, to send its id.
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
