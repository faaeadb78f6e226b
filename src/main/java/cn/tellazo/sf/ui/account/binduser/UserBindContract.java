/*
 * Pairs the phone-binding presenter, whose calls start requests, with the view whose methods
 * receive the results.
 */
package cn.tellazo.sf.ui.account.binduser;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public interface UserBindContract {

    interface BindUserPresenter extends BasePresenter<BindUserView> {

        void bindGetCode(String userPhone,String sendType, String sendChannel);

        void userBind(String type, String openId, String base64Voucher, String userName, String phone, String code);

        void aliLogin(String authCode, String openId, String phone, String verfiCode);

    }

    interface BindUserView extends BaseView {

        void getCodeSuccess();

        void userBindSuccess(String openId);

        void loginSuccess();


        /**
         * Called after a code is sent, to start the resend countdown.
         */
        void countDown();

        void errorToast(String msg);


    }

}
