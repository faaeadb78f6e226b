/*
 * Confirms a finished payment. init shows the receiver and full address from an optional
 * AddressBean extra and the total from a string extra formatted as money, then loads recommended
 * goods into the grid below. findGroup requests a fixed goods group from GoodsApi and binds its
 * result list to the adapter when the response code is "0001"; any other code, or an error, is
 * only logged. The single clickable text opens MyOrderActivity, and onDestroy cancels the
 * recommendation request if it is still running.
 */
package cn.tellazo.sf.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.tellazo.sf.Api.goods.GoodsApi;
import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.goods.FindGroupBean;
import cn.tellazo.sf.bean.remote.goods.OtherGoods;
import cn.tellazo.sf.ui.goods.adapter.RelativeGoodsAdapter;
import cn.tellazo.sf.ui.order.my_order.MyOrderActivity;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.ParseUtil;
import cn.tellazo.sf.widget.DKGridManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ResultSuccessActivity extends BaseWhiteActivity {

    @BindView(R.id.tv_check_order)
    TextView tvCheckOrder;
    @BindView(R.id.rv_more_goods)
    XRecyclerView rvMoreGoods;

    private RelativeGoodsAdapter mAdapter;
    private String orderSn;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_mobile)
    TextView tvReceiverMobile;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    Subscription subscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_success;
    }

    @Override
    public void addTitleType() {
        super.addCommonTitle("支付成功", 0, null);
    }

    @Override
    public void init() {
        AddressBean addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
        try {
            // Without the extra, the receiver fields keep the layout's text and the rest of the
            // screen still loads.
            if (addressBean != null) {
                tvReceiver.setText(addressBean.fullName);
                tvReceiverMobile.setText(addressBean.mobile);
                // Joins province, city, area and street address with single spaces.
                String receiveAddress = addressBean.province + " " + addressBean.city + " " + addressBean.area + " " + addressBean.address;
                tvAddress.setText(receiveAddress);
            }
            // Inner try: a missing total (parseDouble on null throws NullPointerException) or a
            // non-numeric one leaves tvTotal unchanged and does not skip the goods list below.
            try {
                String total = getIntent().getStringExtra("total");
                double totalPrice = Double.parseDouble(total);
                tvTotal.setText(ParseUtil.getFormatMoneyWithRMB(totalPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        orderSn = getIntent().getStringExtra("orderSn");
        rvMoreGoods.setLayoutManager(new DKGridManager(this, 3));
        mAdapter = new RelativeGoodsAdapter("sx");
        rvMoreGoods.setAdapter(mAdapter);
        // Starts after the adapter exists; the response is handled on the main thread, where
        // mAdapter.bind updates the grid.
        findGroup();
    }

    private void findGroup() {
        subscription = GoodsApi.getInstance().findGroup("大当家推荐")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindGroupBean>() {
                    @Override
                    public void call(FindGroupBean findGroupBean) {
                        // The raw response is checked by its errorCode; only "0001" counts as
                        // success and supplies the list to bind.
                        if (findGroupBean.errorCode.equals("0001")) {
                            List<OtherGoods> result = findGroupBean.result;
                            mAdapter.bind(result);
                        } else {
                            LogUtil.e("无推荐商品");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("推荐商品异常");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OnClick(R.id.tv_check_order)
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_check_order:
                // Opens the order list with a fixed order_type extra; this screen stays in the
                // back stack because it does not finish itself.
                startActivity(new Intent(this, MyOrderActivity.class).putExtra("order_type", "待发货"));
                break;
        }
    }
}
