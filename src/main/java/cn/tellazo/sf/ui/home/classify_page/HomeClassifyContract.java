/*
 * Declares what the classify page's view and presenter promise each other: the view receives
 * module lists, a page of goods, or a goods-load failure.
 */
package cn.tellazo.sf.ui.home.classify_page;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.ModuleBean;

import java.util.List;

public class HomeClassifyContract {

    public interface HomeView extends BaseView {

        void onLoadModuleData(List<ModuleBean> dataBean);

        void getLoadAll(List<GoodInfoBean> list);

        void getLoadAllFail();
    }

    public interface Presenter extends BasePresenter<HomeView> {

    }
}
