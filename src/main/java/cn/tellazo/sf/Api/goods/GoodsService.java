/*
 * Declares the goods-related HTTP endpoints for Retrofit, each returning an RxJava Observable that
 * GoodsApi wraps with io scheduling. The paths are relative, so they resolve against the base URL
 * of the Retrofit instance that creates the service. Arguments arrive in three styles: single
 * @Field values, a @FieldMap whose every entry becomes a form field, and @Path or @Query values
 * that change the URL itself. Methods without FormUrlEncoded send no form body.
 */
package cn.tellazo.sf.Api.goods;

import cn.tellazo.sf.bean.remote.goods.AllClassify;
import cn.tellazo.sf.bean.remote.goods.ChildrenCategories;
import cn.tellazo.sf.bean.remote.goods.FindGroupBean;
import cn.tellazo.sf.bean.remote.goods.GoodsCategory;
import cn.tellazo.sf.bean.remote.goods.GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.goods.ShopDetail;
import cn.tellazo.sf.bean.remote.goods.SupplierDetail;
import cn.tellazo.sf.bean.remote.group_purchase.BarragesResult;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsBean;
import cn.tellazo.sf.bean.remote.group_purchase.GP_GoodsDetailRoot;
import cn.tellazo.sf.bean.remote.group_purchase.GP_MayBe_Like;
import cn.tellazo.sf.bean.remote.group_purchase.MyGroupPurchase;
import cn.tellazo.sf.bean.remote.home.GoodInfoBean;
import cn.tellazo.sf.bean.remote.home.GoodsTop;
import cn.tellazo.sf.bean.remote.home.HeadlineBean;
import cn.tellazo.sf.bean.remote.home.HomeDataBean;
import cn.tellazo.sf.bean.remote.home.PopAdvertisement;
import cn.tellazo.sf.bean.remote.order.HomeCouponBean;
import cn.tellazo.sf.bean.remote.order.MyCouponBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GoodsService {

    @FormUrlEncoded
    @POST("app/v1/home/toCategory")
    Observable<BaseResponse2<GoodsCategory>> getGoodCategory(@Field("sign") String sign);


    @FormUrlEncoded
    @POST("app/v1/category/loadOne")
    Observable<BaseResponse2<List<GoodInfoBean>>> loadByChildCategory(@Field("categoryId") String categoryId,
                                                                      @Field("start") String start,
                                                                      @Field("limit") String limit);

    @FormUrlEncoded
    @POST("app/v1/category/loadAll")
    Observable<BaseResponse2<List<GoodInfoBean>>> loadAllCategory(@Field("categoryId") String categoryId
            , @Field("start") String start
            , @Field("limit") String limit);



    /**
     * The form key is goodsSn, although GoodsApi's parameter is named goodSn.
     */
    @FormUrlEncoded
    @POST("app/v1/goods/goodsDetail")
    Observable<Response<GoodsDetailRoot>> getGoodDetail(@Field("goodsSn") String goodsSn);



    @FormUrlEncoded
    @POST("app/v1/supplier/supplierDetial/{supplierId}")
    Observable<BaseResponse2<ShopDetail>> getShopDetail(@Path("supplierId") String supplierId, @Field("supplierId") String id);



    @FormUrlEncoded
    @POST("app/v1/supplier/supplierGoodsVo/{supplierId}")
    Observable<BaseResponse2<List<GoodInfoBean>>> getShopGoodList(@Path("supplierId") String supplierId, @Field("supplierId") String id);


    /**
     * This is the only endpoint here whose result is wrapped in neither BaseResponse2 nor
     * Response.
     */
    @FormUrlEncoded
    @POST("app/v1/shop/cartItem/findGroup")
    Observable<FindGroupBean> findGroup(@FieldMap Map<String,String> map);


    /**
     * With no parameters and no FormUrlEncoded, this POST has an empty body.
     */
    @POST("app/v1/coupon/drawCoupon")
    Observable<BaseResponse2<List<HomeCouponBean>>> drawCoupon();

    @POST("app/v1/popAdvertisement/list")
    Observable<BaseResponse2<PopAdvertisement>> popAdvertisement();

    @FormUrlEncoded
    @POST("app/v1/coupon/couponList")
    Observable<BaseResponse2<List<MyCouponBean>>> couponList(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST("app/v1/coupon/exchangeCoupon")
    Observable<BaseResponse2<List<HomeCouponBean>>> exchangeCoupon(@FieldMap Map<String,String> map);

    /**
     * One of only two GET endpoints here; all the others use POST.
     */
    @GET("app/v1/home/search/category")
    Observable<BaseResponse2<List<ChildrenCategories>>> category();

    /**
     * GoodsApi fills this map with the keys start, limit and type.
     */
    @FormUrlEncoded
    @POST("app/v1/tuangou/allGoods")
    Observable<BaseResponse2<List<GP_GoodsBean>>> toOneCategory(@FieldMap Map<String,String> map);


    @FormUrlEncoded
    @POST("app/v1/tuangou/goodsDetail")
    Observable<Response<GP_GoodsDetailRoot>> getGP_Detail(@Field("goodsSn") String goodsSn);


    /**
     * goodsId carries the product serial from GoodsApi.likeGoods, and that caller fixes start and
     * limit.
     */
    @FormUrlEncoded
    @POST("app/v1/tuangou/likeGoods")
    Observable<BaseResponse2<List<GP_MayBe_Like>>> likeGoods(@Field("start") String start,
                                                             @Field("limit") String limit,
                                                             @Field("goodsId") String goodsId);

    @FormUrlEncoded
    @POST("app/v1/tuangou/tuanGouDetail")
    Observable<Response<GP_GoodsDetailRoot>> tuanGouDetail(@Field("recordId") String id);


    @POST("app/v1/tuangou/material")
    Observable<BaseResponse2<HomeDataBean>> gp_carousel();

    @FormUrlEncoded
    @POST("app/v1/tuangou/orderList")
    Observable<BaseResponse2<List<MyGroupPurchase>>> obtainMyGpList(@FieldMap Map<String,String> map);

    @POST("app/v1/tuangou/barrage")
    Observable<BaseResponse2<BarragesResult>> barrage();

    @POST("app/v1/home/allCategory")
    Observable<BaseResponse2<AllClassify>> allCategory();

    @FormUrlEncoded
    @POST("app/v1/supplier/toSupplierDetail")
    Observable<BaseResponse2<SupplierDetail>> toSupplierDetail(@Field("supplierId") String supplierId, @Field("type") String type);

    @GET("app/v1/home/getGroupGoods")
    Observable<BaseResponse2<List<GoodsTop>>> getGroupGoods(@Query("groupName") String groupName,@Query("start") String start,@Query("limit") String limit);


    @POST("app/v1/news/getAll")
    Observable<BaseResponse2<List<HeadlineBean>>> getAllHeadline();

    @POST("app/v1/tuangou/user/isNew")
    Observable<BaseResponse2<String>> isNewUser();


}
