/*
 * Declares the presenter operations for the two password modes and the view callbacks, one per
 * outcome, that the presenter reports through.
 */
package cn.tellazo.sf.ui.account;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public interface PasswordRegisterContract {
    interface PasswordRegisterPresenter extends BasePresenter<PasswordRegisterView> {
        void passwordRegister(String key, String phone, String pwd,String isReadContract);
        void setPassword(String openId,String password,String channelSource,String isReadContract);
    }
    interface PasswordRegisterView extends BaseView{

        void errorToast(String str);

        /**在注册之后自动登陆，因此需要两个成功接口*/
        void registerSuccess();
        void loginSuccess();
        /**
         * Called when any step of register-then-login fails, right after an error toast.
         */
        void loginError();
        void setPasswordSuccess();
    }
}
