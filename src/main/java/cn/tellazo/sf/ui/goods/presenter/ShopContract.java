/*
 * Declares the shop detail view, which receives a shop's details and its goods list, and the
 * presenter type bound to it through the generic attach.
 */
package cn.tellazo.sf.ui.goods.presenter;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.goods.ShopDetail;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;

import java.util.List;

/**
 * function：店铺详情页面的契约
 */

public interface ShopContract {
    interface presenter extends BasePresenter<ShopDetailView> {

    }

    interface ShopDetailView extends BaseView {

        void getShopDetail(ShopDetail shopDetailRoot);

        void getShopGoodList(List<GoodInfoBean> shopGoodListRoot);
    }

}
