/*
 * Builds the request parameters for buy-now payment, resumed payment and payment status checks,
 * then sends them through a PayService proxy. Most arguments reach the request only when
 * StringUtil.isValid accepts them, so rejected values are left out instead of being sent empty.
 * Each returned Observable is set to subscribe on Schedulers.io(), so the network call runs off
 * the caller's thread; choosing the thread that observes the result is left to the caller. A
 * single PayApi, created on first use, holds the proxy that its private constructor builds from
 * BaseApi's Retrofit instance.
 */
package cn.tellazo.sf.Api.pay;

import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.pay.PayCheck;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;
import cn.tellazo.sf.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PayApi {
    /**
     * Set by getInstance on the first call and returned unchanged by every later call.
     */
    private static PayApi payApi;
    /**
     * Retrofit proxy built once in the constructor and reused for every request this object makes.
     */
    private PayService mService;

    private PayApi() {
        // Retrofit's create reads the annotations on PayService to decide the path, HTTP method
        // and form encoding of each call.
        mService = BaseApi.getRetrofitInstance().create(PayService.class);
    }

    /**
     * The first call constructs the instance and stores it in payApi; from then on the same
     * object, with the same service proxy, is returned.
     */
    public static PayApi getInstance() {
        if (payApi == null) {
            payApi = new PayApi();
        }
        return payApi;
    }

    /**
     * 【立即购买】
     *
     * 以下字段仅在有效时才会提交
     * @param productId       	    商品id
     * @param quantity  			购买数量
     * @param payType  			    指定支付方式
     * @param isSongLi  			是否需要配送
     * @param token  			    用户token
     * @param shipName  			收货人姓名
     * @param shipMobile     	   	收货人电话
     * @param province  			省份
     * @param city  			    市区
     * @param area  				乡镇
     * @param addr  				详细地址
     * @param memos 		        用户留言
     * @param buyerName			    买家姓名
     * @param couponId              优惠券ID
     * @param buyerPhoneNumber		买家电话
     * @return  见{@link PayBean}
     */
    public Observable<BaseResponse2<PayBean>> intantPay(String token,
                                                        String shipName,
                                                        String shipMobile,
                                                        String province, String city, String area, String addr,
                                                        String memos,String productId,String quantity,
                                                        String payType, String isSongLi,
                                                        String buyerName, String buyerPhoneNumber,
                                                        String couponId,
                                                        boolean isGroupBuy,
                                                        String groupBuyType,
                                                        String groupBuyRecordId,
                                                        String groupBuyActivityId){

        // Only arguments accepted by StringUtil.isValid are added, so the server receives no field
        // at all for a rejected value rather than an empty one; HashMap order does not matter
        // because Retrofit encodes each entry as its own form field.
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(token)) {
            map.put("token", token);
        }
        if (StringUtil.isValid(shipName)) {
            map.put("shipName", shipName);
        }
        if (StringUtil.isValid(shipMobile)) {
            map.put("shipMobile", shipMobile);
        }
        if (StringUtil.isValid(province)) {
            map.put("province", province);
        }
        if (StringUtil.isValid(city)) {
            map.put("city", city);
        }
        if (StringUtil.isValid(area)) {
            map.put("area", area);
        }
        if (StringUtil.isValid(addr)) {
            map.put("addr", addr);
        }
        if (StringUtil.isValid(memos)) {
            map.put("memos", memos);
        }

        if (StringUtil.isValid(productId)) {
            map.put("productId", productId);
        }
        if (StringUtil.isValid(quantity)) {
            map.put("quantity", quantity);
        }
        if (StringUtil.isValid(payType)) {
            map.put("payType", payType);
        }

        // Added on every call, whatever the other arguments hold, so every buy-now request is
        // tagged with this channel value.
        map.put("channelSource", "ANDROID_APP");

        if (StringUtil.isValid(isSongLi)) {
            map.put("isSongLi", isSongLi);
        }
        if (StringUtil.isValid(buyerName)) {
            map.put("buyerName", buyerName);
        }
        if (StringUtil.isValid(buyerPhoneNumber)) {
            map.put("buyerPhoneNumber", buyerPhoneNumber);
        }

        if (StringUtil.isValid(couponId)) {
            map.put("couponId", couponId);
        }
        //团购类型
        if (StringUtil.isValid(groupBuyType)) {
            map.put("groupBuyType", groupBuyType);
        }
        //团购记录id
        if(StringUtil.isValid(groupBuyRecordId)){
            map.put("groupBuyRecordId",groupBuyRecordId);
        }
        //团购活动id
        if(StringUtil.isValid(groupBuyActivityId)){
            map.put("groupBuyActivityId",groupBuyActivityId);
        }
        // isGroupBuy is not part of the map; PayService sends it as its own @Field, and because it
        // is a primitive boolean it is always present, as true or false.
        return mService.instantPay(map,isGroupBuy).subscribeOn(Schedulers.io());
    }


    /**
     * 【检查支付信息】
     * @param sysTradeNo  支付交易号
     * @return  见{@link PayCheck}
     */
    public Observable<BaseResponse2<PayCheck>> checkPay(String sysTradeNo){
        // sysTradeNo is passed straight through without the isValid check the other methods use;
        // Retrofit leaves a @Field out of the body when its value is null.
        return mService.payCheck(sysTradeNo).subscribeOn(Schedulers.io());
    }

    /**
     * 【继续支付】
     * @param orderSn  订单编号
     * @param payType  支付方式
     * @return  见{@link PayBean}
     */
    public Observable<BaseResponse2<PayBean>> continuePay(String orderSn, String payType){
        // Each of the two fields is added only when it passes StringUtil.isValid, so if neither
        // does, the map stays empty and the POST carries no fields.
        Map<String,String> param = new HashMap<>();

        if(StringUtil.isValid(orderSn)){
            param.put("orderSn",orderSn);
        }

        if(StringUtil.isValid(payType)){
            param.put("payType",payType);
        }
        // The result decodes to the same PayBean type as intantPay, so both flows can hand it to
        // the same payment handling.
        return mService.continuePay(param).subscribeOn(Schedulers.io());
    }
}
