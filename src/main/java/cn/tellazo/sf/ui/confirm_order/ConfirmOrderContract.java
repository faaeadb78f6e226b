/*
 * Defines the callbacks the presenter fires on the confirm-order screen as order-detail loading,
 * order submission and payment checks finish; the presenter side adds nothing to BasePresenter.
 */
package cn.tellazo.sf.ui.confirm_order;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.order.orderdetail.OrderDetail;
import cn.tellazo.sf.bean.remote.pay.PayBean;

public interface ConfirmOrderContract {
    interface ConfirmOrderView extends BaseView {
        void getOrderDetail(OrderDetail orderDetail);

        void getOrderInfoSuccess(PayBean payBean);

        void getOrderDetailFailure();

        void paySuccess(String orderSn);

        void quitPay();

        void payFaliure(String orderSn);

        void leaderFree(PayBean payBean);

    }

    interface Presenter extends BasePresenter<ConfirmOrderView> {

    }
}
