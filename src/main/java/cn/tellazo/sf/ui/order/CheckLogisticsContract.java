/*
 * Pairs the logistics screen's callbacks, an error message or a loaded record, with the presenter
 * call that starts the lookup by order id, on top of the shared BaseView and BasePresenter
 * contracts.
 */
package cn.tellazo.sf.ui.order;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.order.CheckLogisticsBean;

public class CheckLogisticsContract {
    interface View extends BaseView {
        /**
         * 查看物流报错
         */
        void errorToast(String s);


        void checkSuccess(CheckLogisticsBean bean);
    }

    interface Presenter extends BasePresenter<CheckLogisticsContract.View> {

        /**
         * 查看物流
         * @param orderid 订单ID
         */
        CheckLogisticsBean checkLogistics(int orderid);
    }
}
