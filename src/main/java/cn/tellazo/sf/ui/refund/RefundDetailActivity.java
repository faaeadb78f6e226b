/*
 * Shows the refund detail for one order item. init looks up every view and hides the content
 * container. It reads the work order id, oId and orderSn from the intent, then starts the request.
 * The response arrives on the main thread, fills the views through showView and reveals the
 * container. The request's Subscription is kept in a field so onDestroy can cancel it if the
 * screen closes first.
 */
package cn.tellazo.sf.ui.refund;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellazo.sf.Api.order.OrderApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.aftersale.AfterSaleRespon;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.NumberUtil;
import cn.tellazo.sf.util.TimeUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.bumptech.glide.Glide;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RefundDetailActivity extends BaseWhiteActivity {

    private TextView tv_to;
    private TextView tv_amountc;
    private TextView tv_goodsname;
    private TextView tv_goodsspc;
    private TextView tv_because;
    private TextView tv_amount;
    private TextView tv_count;
    private TextView tv_time;
    private ImageView iv_check0;
    private ImageView iv_check1;
    private ImageView iv_check2;
    private ImageView iv_goodsimg;
    private String workID;
    private String oId;
    private LinearLayout container_total;
    /**
     * The "" default is replaced in init by the intent extra, which is null when the extra is
     * absent.
     */
    private String orderSn = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("退款详情");
    }


    /**
     * Set by obtainAfterSalesDetail and read by onDestroy to cancel a request still in flight.
     */
    private Subscription subscription;

    @Override
    public void init() {
        tv_to = (TextView) findViewById(R.id.tv_to);
        tv_amountc = (TextView) findViewById(R.id.tv_amountc);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        tv_goodsspc = (TextView) findViewById(R.id.tv_goodsspc);
        tv_because = (TextView) findViewById(R.id.tv_because);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_check0 = (ImageView) findViewById(R.id.iv_check0);
        iv_check1 = (ImageView) findViewById(R.id.iv_check1);
        iv_check2 = (ImageView) findViewById(R.id.iv_check2);
        iv_goodsimg = (ImageView) findViewById(R.id.iv_goodsimg);
        container_total = (LinearLayout) findViewById(R.id.container_total);
        // Stays hidden until a response arrives. The error callback never shows it, so a failed
        // request leaves the page empty apart from the toast.
        container_total.setVisibility(View.GONE);


        // Together with oId, this is the argument to afterSaleDetail.
        workID = getIntent().getStringExtra("workOrderId");
        oId = getIntent().getStringExtra("oId");
        orderSn=getIntent().getStringExtra("orderSn");
        obtainAfterSalesDetail();
    }

    /**
     * Each section is filled only when its part of the response is present. For example, a null
     * workOrder leaves the time, amount and reason views with their layout defaults.
     */
    private void showView(AfterSaleRespon afterSaleRespon) {

        if (afterSaleRespon.workOrder != null) {
            // createDate arrives as a string and is parsed to a long before formatting.
            // Non-numeric text throws NumberFormatException here.
            tv_time.setText(TimeUtil.getDateYMDHMS(Long.parseLong(afterSaleRespon.workOrder.createDate)));
            // The same finnalRefundMoney value also feeds the refund amount line below, with a
            // different label.
            tv_amountc.setText("¥" + NumberUtil.formaNumDouble(afterSaleRespon.workOrder.finnalRefundMoney.doubleValue()));
        }

        // Only the exact value "APP_ALIPAY" shows 支付宝. Any other value, including null, falls to
        // the else branch and shows 微信.
        if (afterSaleRespon.order.payType != null && afterSaleRespon.order.payType.equals("APP_ALIPAY")) {
            tv_to.setText("支付宝");
        } else
            tv_to.setText("微信");
        if (afterSaleRespon.workOrder != null) {
            tv_because.setText("退款原因：" + afterSaleRespon.workOrder.applyCause);
            tv_amount.setText("退款金额：¥" + NumberUtil.formaNumDouble(afterSaleRespon.workOrder.finnalRefundMoney.doubleValue()));
        }
        if (afterSaleRespon.orderItem != null) {
            tv_goodsname.setText(afterSaleRespon.orderItem.getGoodsName());
            tv_goodsspc.setText(afterSaleRespon.orderItem.getProductName());
            tv_count.setText("申请件数：" + afterSaleRespon.orderItem.getQuantity());
            // Image paths from the response get the prefix from ImageUrlUtils before Glide loads
            // them.
            Glide.with(this)
                    .load(ImageUrlUtils.addImagePrefix(afterSaleRespon.orderItem.getGoodsImage()))
                    .into(iv_goodsimg);
        }
    }

    /**
     * The progress dialog opens first and is closed on every exit: the success callback, the error
     * callback and the catch block. The catch only covers exceptions thrown while building and
     * subscribing the chain; later failures go to the error callback.
     */
    private void obtainAfterSalesDetail() {
        try {
            showProgressDialog();
            // Results go through HttpResultFunc2 and then observeOn the main thread, because both
            // callbacks change views.
            subscription = OrderApi.getInstance().afterSaleDetail(oId, workID)
                    .map(new HttpResultFunc2<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AfterSaleRespon>() {
                        @Override
                        public void call(AfterSaleRespon afterSaleRespon) {
                            hideProgressDialog();
                            if (afterSaleRespon != null) {
                                showView(afterSaleRespon);
                            }
                            // Runs even when the body is null, so the container can appear with
                            // only its layout defaults.
                            container_total.setVisibility(View.VISIBLE);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideProgressDialog();
                            ToastUtil.toToastLong("服务器错误，数据请求失败");
                        }
                    });
        } catch (Exception e) {
            hideProgressDialog();
            ToastUtil.toToastLong("加载页面错误");
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        // Cancelling stops the callbacks from touching views after the activity is destroyed. The
        // isUnsubscribed check skips requests that already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
