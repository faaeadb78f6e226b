/*
 * Declares the shopping-cart contract. The presenter loads, updates and removes cart entries and
 * fetches recommendations, while the view toggles a placeholder, redraws shops, refreshes the
 * count and shows recommended items.
 */
package cn.tellazo.sf.ui.main.presenter;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.shopcart.Product;
import cn.tellazo.sf.bean.remote.shopcart.Shop;
import cn.tellazo.sf.bean.remote.shopcart.ShopCartRecommend;

import java.util.List;

public interface ShopCartConstract {

    interface Presenter extends BasePresenter<View> {

        void showCart();

        void updateCart(Product product, int buycount);

        void removeCart(List<Product> list, Product product);

        /**
         * removeCarts takes a single String, where removeCart takes a product list and one
         * product.
         */
        void removeCarts(String cart);


        void getRecommend();
    }

    interface View extends BaseView {

        void hidePlaceHolder();

        void showPlaceHolder();

        void updateCart();

        void removeCart();

        void showCart();

        void updateView(List<Shop> shops);

        void getCount();

        void showRecommend(List<ShopCartRecommend> data);

    }
}
