/*
 * Defines the group-buy detail screen's contract: the presenter's tuanGouDetail request reports
 * back through the view's tuanGouDetail and maybeLike, and its getUserInfo request reports back
 * through getUserInfo and isNewUser.
 */
package cn.tellazo.sf.ui.group_purchase.gp_detail;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.group_purchase.GP_MayBe_Like;

import java.util.List;


public interface GP_DetailContract {

    interface GP_DetailView extends BaseView {

        void tuanGouDetail(GP_GoodsDetailRoot body);

        void maybeLike(List<GP_MayBe_Like> body);

        void getUserInfo(String memberId);

        void isNewUser(String userInfo);
    }


    interface GP_DetailPresenter extends BasePresenter<GP_DetailView> {

        void tuanGouDetail(String recordId);

        void getUserInfo();
    }


}
