/*
 * Declares the home-module HTTP endpoints for Retrofit. Each method maps to a relative path under
 * app/v1 and yields an RxJava Observable of BaseResponse2. POST methods that take parameters are
 * form-encoded and send them as @Field or @FieldMap entries; parameterless methods send no body
 * fields. HomeApi wraps most of these calls and adds the io scheduler.
 */
package cn.tellazo.sf.Api.home;

import cn.tellazo.sf.bean.remote.HotSearchBean;
import cn.tellazo.sf.bean.remote.SearchBean;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.GoodsTop;
import cn.tellazo.sf.bean.remote.home.HomeClassifyBean;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.Material;
import cn.tellazo.sf.bean.remote.home.MenuConfigList;
import cn.tellazo.sf.bean.remote.home.ModuleBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.ui.main.discover.bean.DiscoverBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeService {

    /**
     * 查看指定场景位的展示广告
     *
     * @param sceneName String
     */
    @POST("app/v1/moduleAdvert/getShowAdvert")
    @FormUrlEncoded
    Observable<BaseResponse2<List<ModuleBean>>> getShowAdvert(@Field("sceneName") String sceneName);

    /**
     * Parameterless GET for the home data. The carousel variant below uses material2 with the same
     * response type.
     */
    @GET("app/v1/home/material")
    Observable<BaseResponse2<HomeDataBean>> obtainHomeData();

    /**
     * 获取消息的总数
     */
    @POST("app/v1/365webcall/messageCount")
    Observable<BaseResponse2<String>> messageCount();

    @POST("app/v1/material/startMaterial")
    Observable<BaseResponse2<Material>> homeMaterial();

    /**
     * Paging values are sent as strings in the start and limit form fields.
     */
    @FormUrlEncoded
    @POST("app/v1/home/fresh")
    Observable<BaseResponse2<List<GoodInfoBean>>> obtainHomeRecomment(@Field("start") String start, @Field("limit") String limit);

    /**
     * Each map entry becomes one form field, so HomeApi.search decides which filters reach the
     * server by what it puts into the map.
     */
    @FormUrlEncoded
    @POST("app/v1/home/search")
    Observable<BaseResponse2<List<SearchBean>>> search(@FieldMap Map<String, String> map);

    @GET("app/v1/home/hotWord")
    Observable<BaseResponse2<List<HotSearchBean>>> getHotSearch();

    @GET("app/v1/home/searchText")
    Observable<BaseResponse2<List<HotSearchBean>>> searchText();

    @GET("app/v1/home/search/category")
    Observable<BaseResponse2<List<HomeClassifyBean>>> getClassify();

    /**
     * getAllVideo:(发现界面获取视频)
     */
    @POST("app/v1/video/getAllVideo")
    @FormUrlEncoded
    Observable<BaseResponse2<List<DiscoverBean>>> getDiscoverList(@FieldMap Map<String, String> map);

    /**
     * doVideoLike 发现——视频点赞接口(未取消)
     */
    @POST("app/v1/video/doVideoLike")
    @FormUrlEncoded
    Observable<BaseResponse2<String>> doVideoLike(@Field("videoId") String videoId);


    /**
     * findMaterial:查找启动页素材
     */
    @Deprecated
    @POST("app/v1/material/findMaterial")
    @FormUrlEncoded
    Observable<BaseResponse2<List<Material>>> findMaterial(@FieldMap Map<String, String> map);


    /**
     * Lists the goods of one named group, paged with start and limit. HomeApi has no wrapper for
     * it, so a caller here gets no io scheduler applied.
     */
    @FormUrlEncoded
    @POST("app/v1/home/getGroupGoods")
    Observable<BaseResponse2<List<GoodsTop>>> getGroupGoods(@Field("groupName") String groupName,
                                                            @Field("start") String start,
                                                            @Field("limit") String limit);

    /**
     * 字宝之家轮播
     */
    @GET("app/v1/home/material2")
    Observable<BaseResponse2<HomeDataBean>> onLoadCarouselData();

    /**
     * 获取菜单配置列表
     */
    @POST("app/v1/menu/menuConfigList")
    Observable<BaseResponse2<MenuConfigList>> menuConfigList();


}
