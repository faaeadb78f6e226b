/*
 * Pairs the view and the presenter for the reset step. The presenter takes key, phone and password
 * and reports back through errorToast or findPswSuccess.
 */
package cn.tellazo.sf.ui.account;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public interface PasswordForgetPswContract {
    interface PasswordForgetPswView extends BaseView {
        void errorToast(String message);
        void findPswSuccess();
    }

    interface PasswordForgetPswPresenter extends BasePresenter<PasswordForgetPswView> {
        void passwordForget(String key, String phone, String password);

    }
}
