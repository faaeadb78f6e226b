package cn.tellazo.sf.Api.pay;

import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.pay.PayCheck;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PayService {

    /**
     * 【基于购物车进行支付】
     * @param map       请求参数
     * @return          支付信息
     */
    @FormUrlEncoded
    @POST("app/v1/pay/cartPay")
    Observable<BaseResponse2<PayBean>> cartPay(@FieldMap Map<String, String> map);

    /**
     * 【立即购买】
     * @param map       请求参数
     * @return          见{@link PayBean}
     */
    @FormUrlEncoded
    @POST("app/v1/pay/buyNowV2")
    Observable<BaseResponse2<PayBean>> instantPay(@FieldMap Map<String, String> map, @Field("isGroupBuy") boolean isGroupBuy);

    /**
     * 【继续支付】
     * @param map       请求参数
     * @return          见{@link PayBean}
     */
    @FormUrlEncoded
    @POST("app/v1/pay/continuePay")
    Observable<BaseResponse2<PayBean>> continuePay(@FieldMap Map<String, String> map);

    /**
     * 【检查支付信息】
     * @param sysTradeNo      支付交易号
     * @return                见{@link PayCheck}
     */
    @FormUrlEncoded
    @POST("app/v1/pay/queryPay")
    Observable<BaseResponse2<PayCheck>> payCheck(@Field("sysTradeNo") String sysTradeNo);
}
