/*
 * Pairs the feedback screen with its presenter: the presenter submits text and a mobile number,
 * and the view gets success or an error message.
 */
package cn.tellazo.sf.ui.setting;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;

public interface FeedbackContract {
    interface Presenter extends BasePresenter<View>{


        void submitFeedback(String content, String mobile);
    }

    interface View extends BaseView {

        void submitSuccess();

        void errorToast(String str);
    }
}
