/*
 * Declares the view and presenter roles for the platform-handling screen and ties the presenter to
 * that view type; neither adds members of its own.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public interface ApplyPlatformHandleContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<ApplyPlatformHandleContract.View> {

    }
}
