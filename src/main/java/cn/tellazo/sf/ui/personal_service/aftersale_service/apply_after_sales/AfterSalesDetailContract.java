/*
 * Pairs the after-sales detail view, which reports cancellation results and messages, with a
 * presenter that cancels an application or an appeal by work-order id.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

/**
 * 售后详情MVP
 *
 */

public interface AfterSalesDetailContract {
    interface View extends BaseView {
        void cancelApplySuccess();
        void cancelAppealSuccess();
        void toast(String msg);
    }

    /**
     * The presenter receives its view through BasePresenter's attach and detach methods.
     */
    interface Presenter extends BasePresenter<View> {
         void cancelApply(String workOrderId);
         void cancelAppeal(String workOrderId);

    }


}
