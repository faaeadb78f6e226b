/*
 * Declares the two sides of the cart order-confirmation screen. The view receives the order
 * preview, the payment outcome, WeChat order data and a quit signal, while the presenter loads the
 * preview, places a new order or resumes payment of an existing one.
 */
package cn.tellazo.sf.ui.main.presenter;

import android.app.Activity;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.shopcart.carpay.CarPay;
import cn.tellazo.sf.bean.remote.shopcart.carpay.SupplierList;

import java.util.List;

public class CartConfirmOrderContract {

    public interface View extends BaseView {

        void update(CarPay carPay);

        void paySuccess(String orderSn);

        void payFailure(String orderSn);

        void getOrderInfoSuccess(PayBean payBean);

        void quitPay();
    }

    public interface Presenter extends BasePresenter<View> {

        void getOrderDetail(String cartIdArray);

        void pay(List<SupplierList> supplierLists, String addrid, String shipName, String mobile, String province, String city, String area, String address, String payType, String couponId, Activity activity);

        void continuePayOrder(Long paymentId, String payType);

    }

}
