/*
 * Declares the contract for the order-detail screen: its presenter loads detail by order number
 * and runs cancel, delete, receive and continue-pay, reporting back through the view's callbacks.
 */
package cn.tellazo.sf.ui.order.order_deatil;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.pay.PayBean;

public interface OrderDetailContract {


    interface OrderDetailView extends BaseView {

        void showOrderDetail(OrderDetailResult mOrderDetailResult);

        void cancelSuccess();

        void deleteSuccess();

        void receiveSuccess();

        /**
         * Only the pay result and the pay method come back; no order bean is passed.
         */
        void continuePaySuccess(PayBean result, String payWay);

        void errorToast(String mToast);

    }

    interface OrderDetailPresenter extends BasePresenter<OrderDetailContract.OrderDetailView> {
        void getOrderDetail(String orderSn);

        void cancelOrder(int orderId, String cancel_reason);

        void deleteOrder(int orderId);

        void receiveOrder(int orderId);

        void continuePay(String orderSn, String payWay);
    }
}
