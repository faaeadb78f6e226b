/*
 * Shows the shipping status of one order. init attaches a CheckLogisticsPresenter, reads the order
 * id and goods image from the launching Intent, shows a loading dialog and asks the presenter for
 * the logistics record. The presenter answers on the main thread through checkSuccess or
 * errorToast, and each of these hides the dialog; checkSuccess fills the status and waybill texts
 * and lists the tracking entries in the RecyclerView. The dialog is created once, shown and hidden
 * as needed, and dismissed in onDestroy.
 */
package cn.tellazo.sf.ui.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.order.CheckLogisticsBean;
import cn.tellazo.sf.ui.order.adapter.CheckLogisticsAdapter;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.util.LogUtil;
import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;
import cn.tellazo.sf.widget.NormalGifDialog;

import com.bumptech.glide.Glide;

public class CheckLogisticsActivity extends BaseWhiteActivity implements CheckLogisticsContract.View {

    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_logistics_state)
    TextView tvLogisticsState;
    @BindView(R.id.tv_waybill_number)
    TextView tvWaybillNumber;
    @BindView(R.id.rv_logistics)
    RecyclerView rvLogistics;
    /**
     * Replaced by a new adapter on every successful response instead of being updated.
     */
    private CheckLogisticsAdapter mAdapter;
    private CheckLogisticsPresenter presenter;
    private NormalGifDialog normalGifDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_logistics;
    }

    @Override
    public void addTitleType() {
        super.addCommonTitle("查看物流", 0, null);
    }


    @Override
    public void init() {
        presenter = new CheckLogisticsPresenter();
        presenter.attachView(this);

        // The order id arrives as a String extra, so a missing or non-numeric value makes parseInt
        // throw before any request is made.
        int orderid = Integer.parseInt(getIntent().getStringExtra("order_id"));
        String goodsImg = getIntent().getStringExtra("goodsImg");
        String url = ImageUrlUtils.addImagePrefix(goodsImg);
        Glide.with(this).load(url).into(ivGoods);

        LogUtil.d("orderid", String.valueOf(orderid));
        showProgressDialog();
        presenter.checkLogistics(orderid);

        // Results are delivered through the main-thread scheduler, so this layout manager is in
        // place before checkSuccess attaches the adapter.
        rvLogistics.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void errorToast(String message) {
        ToastUtil.toToast(message);
        hideProgressDialog();
    }

    @Override
    public void checkSuccess(CheckLogisticsBean bean) {
        hideProgressDialog();
        if (bean != null){

            // When the response lacks a status or waybill number, that view keeps whatever text
            // the layout gives it.
            if (StringUtil.isValid(bean.getOrderStatus())){
                tvLogisticsState.setText(bean.getOrderStatus());
            }

            if (StringUtil.isValid(bean.getDeliveryNo())){
                tvWaybillNumber.setText(bean.getDeliveryNo());
            }

            if (bean.getExpressDetail() != null){
                mAdapter = new CheckLogisticsAdapter(CheckLogisticsActivity.this,bean.getExpressDetail());
                rvLogistics.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        if (normalGifDialog == null) {
            normalGifDialog = new NormalGifDialog(this);
            normalGifDialog.show();
        } else
            normalGifDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (normalGifDialog != null)
            normalGifDialog.hide();
    }

    @Override
    protected void onDestroy() {
        if (normalGifDialog != null)
            normalGifDialog.dismiss();
        super.onDestroy();
    }
}
