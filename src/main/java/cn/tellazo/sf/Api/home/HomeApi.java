/*
 * Entry point for home-screen, search, discovery-video, launch-material, advert and menu requests.
 * Each method builds any form parameters and calls the matching HomeService method on one Retrofit
 * proxy. That proxy is created together with the HomeApi instance from BaseApi's Retrofit
 * instance. Every returned Observable is set to subscribe on the RxJava io scheduler, and only
 * getDiscoverList and doVideoLike also move unsubscription to io. The observing scheduler is
 * always left to the caller.
 */
package cn.tellazo.sf.Api.home;

import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.HotSearchBean;
import cn.tellazo.sf.bean.remote.SearchBean;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.HomeClassifyBean;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.bean.remote.home.MenuConfigList;
import cn.tellazo.sf.bean.remote.home.ModuleBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.ui.main.discover.bean.DiscoverBean;
import cn.tellazo.sf.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HomeApi {
    /**
     * Public static slot for the shared instance. getInstance fills it lazily, and the private
     * constructor keeps other classes from creating more.
     */
    public static HomeApi mInstance;
    HomeService mService = BaseApi.getRetrofitInstance().create(HomeService.class);

    private HomeApi() {
    }

    public static HomeApi getInstance() {
        if (mInstance == null) {
            mInstance = new HomeApi();
        }
        return mInstance;
    }

    public Observable<BaseResponse2<HomeDataBean>> obtainHomeData() {
        return mService.obtainHomeData().subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> obtainMessageCount() {
        return mService.messageCount().subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<List<GoodInfoBean>>> obtainHomeRecomment(String start, String limit) {
        return mService.obtainHomeRecomment(start, limit).subscribeOn(Schedulers.io());
    }

    /**
     * keyword is always sent. The other four fields go into the map only when StringUtil.isValid
     * accepts them, so a rejected value is left out of the form rather than sent empty. For
     * example, if only sortDir and start are accepted, the form carries keyword, sortDir and
     * start.
     */
    public Observable<BaseResponse2<List<SearchBean>>> search(String keyword, String sortBy, String sortDir, String start, String limit) {
        Map<String, String> map = new HashMap<>();

        map.put("keyword", keyword);
        if (StringUtil.isValid(sortBy)) {
            map.put("sortBy", sortBy);
        }
        if (StringUtil.isValid(sortDir)) {
            map.put("sortDir", sortDir);
        }
        if (StringUtil.isValid(start)) {
            map.put("start", start);
        }
        if (StringUtil.isValid(limit)) {
            map.put("limit", limit);
        }
        return mService.search(map).subscribeOn(Schedulers.io());
    }

    //热门搜索
    public Observable<BaseResponse2<List<HotSearchBean>>> getHotSearch() {
        return mService.getHotSearch().subscribeOn(Schedulers.io());
    }
    //搜索热字

    public Observable<BaseResponse2<List<HotSearchBean>>> searchText() {
        return mService.searchText().subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<List<HomeClassifyBean>>> getClassify() {
        return mService.getClassify().subscribeOn(Schedulers.io());
    }

    /**
     * 视频列表发现
     */
    public Observable<BaseResponse2<List<DiscoverBean>>> getDiscoverList() {
        // The map stays empty, so the request carries no form fields.
        Map<String, String> map = new HashMap<>();
        // todo 暂无参数
        return mService.getDiscoverList(map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * doVideoLike 发现——视频点赞接口(未取消)
     */
    public Observable<BaseResponse2<String>> doVideoLike(String videoId) {
        return mService.doVideoLike(videoId).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * findMaterial:查找启动页素材
     */
    @Deprecated
    public Observable<BaseResponse2<List<cn.tellazo.sf.bean.remote.home.Material>>> findMaterial() {
        // Sends an empty field map to the deprecated findMaterial endpoint. homeMaterial below
        // calls startMaterial instead and yields a single Material rather than a list.
        Map<String, String> map = new HashMap<>();
        return mService.findMaterial(map).subscribeOn(Schedulers.io());
    }

    /**
     * startMaterial:查找启动页素材
     */
    public Observable<BaseResponse2<cn.tellazo.sf.bean.remote.home.Material>> homeMaterial() {
        return mService.homeMaterial().subscribeOn(Schedulers.io());
    }

    /**
     * 根据场景名获取广告
     */
    public Observable<BaseResponse2<List<ModuleBean>>> getShowAdvert(String code) {
        // The code argument is sent as the sceneName form field.
        return mService.getShowAdvert(code).subscribeOn(Schedulers.io());
    }

    /**
     * 字宝之家轮播
     */
    public Observable<BaseResponse2<HomeDataBean>> onLoadCarouselData() {
        // Same response type as obtainHomeData, but requested from the material2 path.
        return mService.onLoadCarouselData().subscribeOn(Schedulers.io());
    }


    /**
     * 获取菜单配置列表
     */
    public Observable<BaseResponse2<MenuConfigList>> menuConfigList() {
        return mService.menuConfigList().subscribeOn(Schedulers.io());
    }
}
