/*
 * Dialog fragment listing received coupons, with a count line and a close icon. The caller passes
 * the list with setContent before the dialog is created. onCreateDialog then builds the
 * RecyclerView, and loadView either fills it or dismisses when there is nothing to show. Lists of
 * more than three coupons cap the list height at half the screen.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.bean.remote.order.HomeCouponBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

// 首页优惠券领取dialog
public class HomeCouponDialog extends DialogFragment implements View.OnClickListener {

    private Dialog mDialog;
    private RecyclerView rvCoupon;
    private Context context;
    private List<HomeCouponBean> list;
    private TextView tvHasCoupon;
    HomeCouponAdapter homeCouponAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        mDialog.setContentView(R.layout.dialog_coupon);
        mDialog.setCanceledOnTouchOutside(false);

        rvCoupon = (RecyclerView) mDialog.findViewById(R.id.rv_coupon);
        tvHasCoupon = (TextView) mDialog.findViewById(R.id.tv_has_coupon);
        mDialog.findViewById(R.id.iv_close_coupon).setOnClickListener(this);

        // A new adapter is made each time the dialog is built; loadView binds the list to it.
        homeCouponAdapter = new HomeCouponAdapter();
        rvCoupon.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCoupon.setAdapter(homeCouponAdapter);
        loadView();
        return mDialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_close_coupon:
                dismiss();
                break;
        }
    }

    private void loadView() {
        if (list != null && list.size() > 0) {
            tvHasCoupon.setText("您收到" + list.size() + "张优惠券");
            homeCouponAdapter.bind(list);

            // Up to three coupons keep the layout's own height. With four or more on a
            // 1920-pixel-high screen, the list is capped at 960 pixels and scrolls.
            if (list.size() > 3) {
                ViewGroup.LayoutParams lp = rvCoupon.getLayoutParams();
                lp.height = getContext().getResources().getDisplayMetrics().heightPixels / 2;
                rvCoupon.setLayoutParams(lp);
            }
        } else {
            // An empty or missing list closes the dialog from inside onCreateDialog.
            dismiss();
        }
    }

    public void setContent(List<HomeCouponBean> list) {
        this.list = list;
    }
}
