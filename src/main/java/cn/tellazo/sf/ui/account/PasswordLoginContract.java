/*
 * Contract pairing the login presenter's requests with the view callbacks it reports results
 * through; the activity implements the view and PasswordLoginPresenterImp the presenter.
 */
package cn.tellazo.sf.ui.account;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public interface PasswordLoginContract {

    interface PasswordLoginPresenter extends BasePresenter<PasswordLoginView> {
        /**
         * Checks for empty input and for the phone and password formats before any network request
         * is made.
         */
        void login(String phone,String password);

        //判断是否绑定(qq 微信 支付宝)
        void judgeBind(String type, String openId, String base64Voucher, String userName, String authCode);

        //支付宝 登录
        void preAliLogin();

        //调用qq接口，获取unionId
        void oauthQQ(String type, String oauthId, String base64Voucher, String userName, String token);

        //个人登录获取软键盘使用状态
        void getKeyBoardStatus();
    }

    interface PasswordLoginView extends BaseView {

        /**
         * Called once the user info has been saved, after either a password login or a third-party
         * login.
         */
        void loginSuccess();

        //qq、微信 跳转到绑定手机号页面
        void qq_wxBindPhone(String type, String openId, String base64Voucher, String userName);

        //支付宝 跳转到绑定手机号页面
        void aliBindPhone(String type, String openId, String authCode);

        //跳转到支付宝授权页面
        void toAuth(String certificate);

        //跳转到设置密码页面
        void toSetPasswd(String openId, String channelSource);

        //获取软键盘使用状态
        void getKeyBoardStatus(String status);

        void errorToast(String message);
    }
}
