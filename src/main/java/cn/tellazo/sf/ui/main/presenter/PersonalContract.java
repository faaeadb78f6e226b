/*
 * Declares the personal-center pair: the presenter refreshes user info and order counts, and the
 * fragment view shows an OrderNumBean.
 */
package cn.tellazo.sf.ui.main.presenter;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.order.OrderNumBean;

public interface PersonalContract {

    interface PersonalPresenter extends BasePresenter<PersonalFragmentView> {

        void checkUserInfo();

        void getOrderCount();
    }

    interface PersonalFragmentView extends BaseView {

        void showOrderCount(OrderNumBean orderCountBean);
    }
}
