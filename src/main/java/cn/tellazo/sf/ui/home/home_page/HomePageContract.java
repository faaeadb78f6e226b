/*
 * Pairs the home page's view and presenter. The presenter type only narrows BasePresenter to
 * HomeView. HomeView lists the callbacks that carry fetched modules, carousel, hot-activity and
 * recommendation data to the screen.
 */
package cn.tellazo.sf.ui.home.home_page;

import cn.tellazo.sf.base.BasePresenter;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.ModuleBean;

import java.util.List;

/**
 * @Description : 首页的契约类
 */
public class HomePageContract {

    /**
     * Description : 首页的接口
     */
    public interface HomeView extends BaseView {

        /**
         * In HomePagePresenter's chained request this runs after onLoadModuleData and before
         * onLoadHomeData.
         */
        void setCarouselView(HomeDataBean dataBean);

        /**
         * 热门活动
         *
         * @param dataBean
         */
        void onLoadHomeData(HomeDataBean dataBean);

        /**
         * 新品推荐
         *
         * @param list
         */
        void onLoadHomeRecommen(List<GoodInfoBean> list);

        /**
         * 请求新品推荐失败回调
         */
        void onLoadHomeRecommenFailure();

        /**
         * Receives the page's module list, which the fragment turns into one adapter chain.
         */
        void onLoadModuleData(List<ModuleBean> moduleBeen);
    }

    /**
     * Description : 首页的业务操作
     */
    public interface Presenter extends BasePresenter<HomeView> {
    }


}
