/*
 * Pairs the change-password screen with its presenter: the presenter takes the old and new
 * passwords, and the view gets success or an error message.
 */
package cn.tellazo.sf.ui.setting;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public interface ModifyPwContract {
    interface Presenter extends BasePresenter<View>{
        void modifyPassword(String oldPassword, String newPassword);
    }

    interface View extends BaseView {

        void modifySuccess();

        void errorToast(String str);
    }
}
