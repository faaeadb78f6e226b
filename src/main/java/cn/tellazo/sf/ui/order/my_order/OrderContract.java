/*
 * Pairs a presenter interface for order actions with the view interface it reports to, linked by
 * BasePresenter<OrderView>. The presenter actions are listing by type and page, fetching detail,
 * continuing payment, deleting, confirming receipt and cancelling with a reason. Both are
 * declarations only; which view callback answers which presenter call is up to their
 * implementations.
 */
package cn.tellazo.sf.ui.order.my_order;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.order.OrderBean;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.pay.PayBean;

import java.util.List;

public interface OrderContract {

    interface OrderPresenter extends BasePresenter<OrderView> {
        void getOrderList(String type, String memberId, String page);

        /**
         * Takes the same PayBean and OrderBean that toWXPay on the view receives along with its
         * result.
         */
        void getOrderDetail(String orderSn, PayBean payBean, OrderBean orderBean);

        //继续付款
        void continuePay(OrderBean orderBean, String payWay);

        //删除
        void deleteOrder(int id);

        //确认收货
        void receiveOrder(int id);

        //取消订单
        void cancelOrder(int id, String reason);

    }

    interface OrderView extends BaseView {
        void showOrderList(List<OrderBean> orderBeanList);

        void toWXPay(OrderDetailResult result, PayBean payBean, OrderBean orderBean);

        void continuePaySuccess(PayBean payBean, String payType, OrderBean orderBean);

        void deleteSuccess();

        void receiveSuccess();

        void cancelSuccess();

        void errorToast(String s);
    }
}
