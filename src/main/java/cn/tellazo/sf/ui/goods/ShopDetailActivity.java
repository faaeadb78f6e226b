/*
 * Shows a shop's header and its goods grid for the supplierId extra, which is 0 when the extra is
 * absent. init binds the views, attaches a ShopPresenter to this activity and asks it for both the
 * shop detail and the goods list. The presenter answers through the ShopDetailView callbacks
 * getShopDetail and getShopGoodList, which fill the header and the adapter. Tapping the more area
 * opens ShopDetailIntroActivity for the same supplier, and onDestroy detaches the view from the
 * presenter.
 */
package cn.tellazo.sf.ui.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseWhiteActivity;
import cn.tellazo.sf.bean.remote.goods.ShopDetail;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.ui.goods.adapter.RecommenAdapter;
import cn.tellazo.sf.ui.goods.presenter.ShopContract;
import cn.tellazo.sf.ui.goods.presenter.ShopPresenter;
import cn.tellazo.sf.util.ImageUrlUtils;
import cn.tellazo.sf.widget.DKGridManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 店铺详情: the shop's head and the goods it sells, keyed by the int extra supplierId.
 */
@Route(path = "/activity/supplierDetail")
public class ShopDetailActivity extends BaseWhiteActivity implements ShopContract.ShopDetailView {

    private ImageView ivShopHead;
    private TextView tvShopName;
    private TextView tvShopDesc;
    private RecyclerView rvGoods;
    private RecommenAdapter mAdapter;
    private ShopPresenter mPresenter;
    /**
     * Kept as a field so that onClick can pass the same id on to the intro page.
     */
    private int supplierId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    public void addTitleType() {
        addCommonTitle("店铺详情");
    }

    @Override
    public void init() {
        supplierId = getIntent().getIntExtra("supplierId", 0);
        ivShopHead = (ImageView) findViewById(R.id.iv_shop_head);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopDesc = (TextView) findViewById(R.id.tv_shop_desc);
        rvGoods = (RecyclerView) findViewById(R.id.rv_goods);
        // The activity itself is the listener, and its onClick handles this id.
        findViewById(R.id.ll_shop_more).setOnClickListener(this);

        // The grid does not scroll by itself: the whole page scrolls with it.
        rvGoods.setLayoutManager(new DKGridManager(this, 2));
        mAdapter = new RecommenAdapter();
        rvGoods.setAdapter(mAdapter);

        mPresenter = new ShopPresenter();
        // The view is attached before either request, so the presenter has a target for its
        // answers.
        mPresenter.attachView(this);
        // Only the detail callback hides this dialog; the arrival of the goods list does not.
        showProgressDialog();
        // Both requests take the id as a string, so 42 is sent as "42".
        mPresenter.getShopDetail(String.valueOf(supplierId));
        mPresenter.getShopGoodList(String.valueOf(supplierId));
    }

    @Override
    public void getShopDetail(ShopDetail shopDetailRoot) {
        // The dialog is hidden before the null check, so an empty answer still clears it.
        hideProgressDialog();
        if (shopDetailRoot != null) {
            ((TextView) mToolBar.findViewById(R.id.tv_title)).setText(shopDetailRoot.getNickName());
            tvShopName.setText(shopDetailRoot.getNickName());
            tvShopDesc.setText(shopDetailRoot.getIntroduction());
            // The stored path is given the image prefix, and the default avatar shows when the
            // load fails.
            Glide.with(this).load(ImageUrlUtils.addImagePrefix(shopDetailRoot.getHeadPortraitPath()))
                    .error(R.mipmap.ic_default_avatar).into(ivShopHead);
        }
    }

    @Override
    public void getShopGoodList(List<GoodInfoBean> shopGoodListRoot) {
        mAdapter.bind(shopGoodListRoot);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_shop_more:
                startActivity(new Intent(this, ShopDetailIntroActivity.class).putExtra("supplierId", supplierId));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView call made in init.
        mPresenter.detachView();
        super.onDestroy();
    }
}
