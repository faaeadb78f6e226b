/*
 * Exposes the goods, supplier, coupon, group-purchase, advertisement and news endpoints of
 * GoodsService as RxJava observables. getInstance lazily builds one shared object, whose
 * constructor obtains the service from BaseApi's Retrofit instance. Each method either forwards
 * its arguments straight to the service or first copies the arguments that StringUtil.isValid
 * accepts into a form map. Every returned chain subscribes and unsubscribes on the io scheduler,
 * so callers that need results on another thread add their own observeOn. Most results arrive
 * wrapped in BaseResponse2; the three detail lookups return Retrofit's Response, and findGroup
 * returns its bean unwrapped.
 */
package cn.tellazo.sf.Api.goods;

import cn.tellazo.sf.base.BaseApi;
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
import cn.tellazo.sf.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GoodsApi {

    /**
     * Service implementation created in the constructor, once per GoodsApi object.
     */
    GoodsService mService;

    /**
     * Shared object returned by getInstance; null until the first call.
     */
    private static GoodsApi goodsApi;

    /**
     * Because this constructor is public, objects other than the shared one can also be created,
     * and each gets its own service implementation.
     */
    public GoodsApi(){

        mService = BaseApi.getRetrofitInstance().create(GoodsService.class);
    }

    public static GoodsApi getInstance(){
        // The first call creates the shared object; every later call returns that same object.
        if (goodsApi == null){
            goodsApi = new GoodsApi();
        }
        return goodsApi;
    }

    /**
     * 获取商品分类
     *
     * @param sign 商品分类名
     * @return 商品分类
     */
    public Observable<BaseResponse2<GoodsCategory>> getGoodCategory(String sign) {

        // unsubscribeOn moves the unsubscribe work onto the io scheduler instead of the thread
        // that unsubscribes.
        return mService.getGoodCategory(sign).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }


    /**
     * 根据子分类id查询
     *
     * @param categoryId 子分类id
     * @param start      开始角标
     * @param limit      限定值
     * @return 子分类商品列表
     */
    public Observable<BaseResponse2<List<GoodInfoBean>>> loadByChildCategory(String categoryId, String start, String limit) {

        // start and limit are forwarded unchanged as strings; no paging arithmetic happens here.
        return mService.loadByChildCategory(categoryId, start, limit)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }


    /**
     * 加载某分类下商品
     *
     * @param cagegoryId 分类id
     * @param start      起始
     * @param limit      限定
     * @return 商品列表
     */
    public Observable<BaseResponse2<List<GoodInfoBean>>> loadAll(String cagegoryId, String start, String limit) {

        return mService.loadAllCategory(cagegoryId, start, limit)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 获取商品详情
     *
     * @param goodSn 商品id
     * @return 商品详细数据
     */
    public Observable<Response<GoodsDetailRoot>> getGoodDetail(String goodSn){

        // Wrapped in Retrofit's Response, so the subscriber sees the HTTP status and headers and
        // reads the body itself; a non-success status arrives as a Response rather than as an
        // error.
        return mService.getGoodDetail(goodSn).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    /**
     * 供应商信息
     *
     * @param supplierId 供应商id
     * @return 供应商详情
     */
    public Observable<BaseResponse2<ShopDetail>> getShopDetail(String supplierId) {

        // The same supplierId fills both the URL path segment and the supplierId form field. For
        // example, 42 posts to .../supplierDetial/42 with supplierId=42.
        return mService.getShopDetail(supplierId, supplierId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }


    /**
     * 获取供应商信息及商品列表
     *
     * @param supplierId 供应商id
     * @return 供应商商品列表
     */
    public Observable<BaseResponse2<List<GoodInfoBean>>> getShopGoodList(String supplierId) {

        // As in getShopDetail, supplierId fills both the path segment and the form field.
        return mService.getShopGoodList(supplierId, supplierId)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 按名字获取组别
     *
     * @param groupName 组名
     * @return 组信息
     */
    public Observable<FindGroupBean> findGroup(String groupName){

        Map<String, String> map = new HashMap<>();

        // An argument that StringUtil.isValid rejects leaves the map empty, so the request posts
        // no fields at all.
        if (StringUtil.isValid(groupName)){
            map.put("groupName",groupName);
        }

        // Unlike the other calls, the service returns FindGroupBean directly rather than inside
        // BaseResponse2.
        return mService.findGroup(map).
                subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    /**
     * 领取优惠券
     *
     * @return 领取到的优惠券
     */
    public Observable<BaseResponse2<List<HomeCouponBean>>> drawCoupon() {

        return mService.drawCoupon().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 弹窗广告位接口
     *
     * @return 广告信息
     */
    public Observable<BaseResponse2<PopAdvertisement>> popAdvertisement() {

        return mService.popAdvertisement().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 我的优惠券
     *
     * @return 已有优惠券
     */
    public Observable<BaseResponse2<List<MyCouponBean>>> couponList(String isExpire) {
        Map<String, String> map = new HashMap<>();

        // isExpire is passed through as a string; when it is rejected, the filter is left out of
        // the form.
        if (StringUtil.isValid(isExpire)){
            map.put("isExpire",isExpire);
        }

        return mService.couponList(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 积分兑换优惠券
     *
     * @param ruleSign 兑换券id
     * @return 已兑换到的优惠券
     */
    public Observable<BaseResponse2<List<HomeCouponBean>>> exchangeCoupon(String ruleSign) {
        Map<String, String> map = new HashMap<>();

        // ruleSign is the only field, so a rejected value leaves the form empty.
        if (StringUtil.isValid(ruleSign)){
            map.put("ruleSign",ruleSign);
        }

        return mService.exchangeCoupon(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 获取团购分类
     *
     * @return 团购分类
     */
    public Observable<BaseResponse2<List<ChildrenCategories>>> category() {

        return mService.category().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 团购分类
     *
     * @param start      分页的时候开始查询的偏移量
     * @param limit      分页的大小
     * @param categoryId 子分类id
     * @return 团购商品信息
     */
    public Observable<BaseResponse2<List<GP_GoodsBean>>> toOneCategory(String start, String limit, String categoryId) {

        Map<String, String> map = new HashMap<>();

        // Each of the three values is added on its own, so a missing limit does not stop start or
        // type from being sent.
        if (StringUtil.isValid(start)) {
            map.put("start", start);
        }

        if (StringUtil.isValid(limit)) {
            map.put("limit", limit);
        }

        if (StringUtil.isValid(categoryId)) {
            // The category id is posted under the form key type, not categoryId.
            map.put("type", categoryId);
        }

        return mService.toOneCategory(map).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 获取团购商品详情
     *
     * @param goodSn 商品id
     * @return 商品详细数据
     */
    public Observable<Response<GP_GoodsDetailRoot>> getGP_Detail(String goodSn) {

        return mService.getGP_Detail(goodSn).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }


    /**
     * 猜你喜欢
     *
     * @param goodSn 商品id
     * @return 团购或者普通商品
     */
    public Observable<BaseResponse2<List<GP_MayBe_Like>>> likeGoods(String goodSn) {

        // Paging is fixed here: start "0" and limit "6" are always sent, and goodSn travels under
        // the form key goodsId.
        return mService.likeGoods("0", "6", goodSn).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());

    }

    /**
     * 获取团购商品详情 （参加团购底部的查看详情）
     *
     * recordId 团购的订单id
     */
    public Observable<Response<GP_GoodsDetailRoot>> tuanGouDetail(String id) {

        // The argument is a group-purchase record id sent as recordId, yet the result has the same
        // detail type as getGP_Detail.
        return mService.tuanGouDetail(id).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }


    //广告轮播
    public Observable<BaseResponse2<HomeDataBean>> gp_carousel() {

        return mService.gp_carousel().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    /**
     * 获取我的团购列表
     * @param memberId 用户id
     * @param start 限定开始角标
     * @param limit 限定值
     * @return 用户团购列表
     */
    public Observable<BaseResponse2<List<MyGroupPurchase>>> obtainMyGpList(String memberId,String start,String limit){

        Map<String, String> map = new HashMap<>();

        // memberId, start and limit are each included only when StringUtil.isValid accepts them.
        if (StringUtil.isValid(memberId)){
            map.put("memberId",memberId);
        }

        if (StringUtil.isValid(start)){
            map.put("start",start);
        }

        if (StringUtil.isValid(limit)){
            map.put("limit",limit);
        }

        return mService.obtainMyGpList(map).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

    /**
     * 获取团购弹幕信息（最新团购订单）
     * @return 团购订单
     */
    public Observable<BaseResponse2<BarragesResult>> barrage(){

        return mService.barrage().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取全部分类
     * @return 所有商品分类
     */
    public Observable<BaseResponse2<AllClassify>> allCategory(){

        return mService.allCategory().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 调用供货商
     * @param supplierId 供货商id
     * @param type 调用类型
     * @return 供货商信息
     */
    public Observable<BaseResponse2<SupplierDetail>> toSupplierDetail(String supplierId,String type){

        // Both values are forwarded as separate form fields without the validity checks that the
        // map-building methods apply.
        return mService.toSupplierDetail(supplierId,type).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取分区商品
     * @param groupName 分组
     * @param start 开始角标
     * @param limit 限定值
     * @return 分组下的商品
     */
    public Observable<BaseResponse2<List<GoodsTop>>> getGroupGoods(String groupName,String start,String limit){

        // These three values go out as URL query parameters on a GET, not as form fields.
        return mService.getGroupGoods(groupName,start,limit).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 获取全部新闻
     */
    public Observable<BaseResponse2<List<HeadlineBean>>> getAllHeadline(){

        return mService.getAllHeadline().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }


    /**
     * 判断用户是否是新用户
     * @return 用户状态值
     */
    public Observable<BaseResponse2<String>> isNewUser(){

        // The user's status comes back as a plain string inside BaseResponse2, and the caller
        // interprets it.
        return mService.isNewUser().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());

    }

}
