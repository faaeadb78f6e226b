/*
 * Pairs the search screen with its presenter: the view receives search results or a failure, and
 * add-to-cart success or failure.
 */
package cn.tellazo.sf.ui.search.presenter;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.SearchBean;

import java.util.List;

public interface SearchContract {
    interface SearchView extends BaseView {
        void setResultList(List<SearchBean> searchBeanList);

        void setResultListFailure();

        void addCartSuccess();

        void addCartFailure();
    }

    interface Presenter extends BasePresenter<SearchView> {

    }
}
