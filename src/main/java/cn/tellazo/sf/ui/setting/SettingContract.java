/*
 * Pairs the settings view and presenter: the presenter offers logout and reports success back
 * through the view's logoutSuccess callback.
 */
package cn.tellazo.sf.ui.setting;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public class SettingContract {
    interface View extends BaseView {

        void logoutSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void logout();
    }
}
