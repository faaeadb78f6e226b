/*
 * Declares the callbacks a goods presenter uses to hand results to its views: sub-categories,
 * paged goods lists and goods detail.
 */
package cn.tellazo.sf.ui.goods.presenter;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.goods.GoodsCategory;
import cn.tellazo.sf.bean.remote.goods.GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;

import java.util.List;

/**
 * function：商品页面的契约
 */

public interface GoodContract {
    /**
     * The generic attach binds only GoodView; the other two views need their own attach methods on
     * the presenter.
     */
    interface presenter extends BasePresenter<GoodView> {

    }

    interface GoodView extends BaseView{
        void getGoodCategory(GoodsCategory goodsCategory);

    }

    /**
     * Two request kinds share this view, and each has its own success and failure callback.
     */
    interface GoodView2 extends BaseView{
        void getGoodListByChildCategory(List<GoodInfoBean> goodInfoBeens);
        void getGoodListFailure();
        void loadAll(List<GoodInfoBean> goodInfoBeens);
        void loadAllFailure();
    }

    interface GoodDetailView extends BaseView{
        void getGoodDetail(GoodsDetailRoot goodsDetailRoot);
    }
}
