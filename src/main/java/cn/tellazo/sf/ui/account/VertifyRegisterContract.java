/*
 * Pairs the presenter calls for step one of registration (request a code, check a code) with the
 * view callbacks that report each outcome, including the already-registered case and the resend
 * countdown.
 */
package cn.tellazo.sf.ui.account;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

/**
 * 注册MVP契约
 * 注册：步骤一
 * 1、手机验证
 * 2、输入验证码
 */

public interface VertifyRegisterContract {

    interface VertifyRegisterPresenter extends BasePresenter<VertifyRegisterView> {
        void registerGetcode(String phone, String between);

        void vertifyCode(String phone, String between, String code);
    }

    interface VertifyRegisterView extends BaseView {
        void getCodeSuccess();

        void vertifyCodeSuccess(String phone, String key);

        void errorToast(String message);

        void alreadyRegister();

        void countDown();
    }
}
