/*
 * Declares the cart and payment HTTP endpoints for Retrofit, with each path relative to the base
 * URL of the Retrofit instance that creates the proxy. Each method returns an RxJava Observable of
 * BaseResponse2 wrapping the payload type. One call is a GET and the checkout call posts a
 * serialized body. The rest post form-encoded fields.
 */
package cn.tellazo.sf.Api.shop_cart;

import cn.tellazo.sf.bean.local.CarPayParams;
import cn.tellazo.sf.bean.remote.pay.ContinuePayBean;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.shopcart.AddCart;
import cn.tellazo.sf.bean.remote.shopcart.BageViewCount;
import cn.tellazo.sf.bean.remote.shopcart.Shop;
import cn.tellazo.sf.bean.remote.shopcart.carpay.CarPay;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ShopCartService {
    /**
     * 显示购物车 数据
     */
    @GET("app/v1/shop/cartItem/showCart")
    Observable<BaseResponse2<List<Shop>>> showCart();

    /**
     * The cart id travels twice: it is substituted into the {id} path segment and also sent as the
     * cartId form field.
     */
    @FormUrlEncoded
    @POST("app/v1/shop/cartItem/removeCart/{id}")
    Observable<BaseResponse2<String>> removeCart(@Path("id") int id, @Field("cartId") int cartId);

    /**
     * FieldMap entries become form fields. Retrofit rejects null keys or values, which is why
     * ShopCartApi only puts non-null entries.
     */
    @FormUrlEncoded
    @POST("app/v1/shop/cartItem/removeCarts")
    Observable<BaseResponse2<String>> removeCarts(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/v1/shop/cartItem/updateCart")
    Observable<BaseResponse2<String>> updateCart(@Field("cartId") int cartId,
                                                 @Field("quantity") int quantity);

    @FormUrlEncoded
    @POST("app/v1/shop/cartItem/addCart")
    Observable<BaseResponse2<AddCart>> addCart(@Field("pId") String pId,
                                               @Field("quantity") String quantity);

    @FormUrlEncoded
    @POST("app/v1/shop/cartItem/getCount")
    Observable<BaseResponse2<BageViewCount>> getCount(@FieldMap Map<String, String> map);

    /**
     * Not form-encoded: the whole CarPayParams object is serialized as the request body by the
     * converter of the Retrofit instance.
     */
    @POST("app/v1/pay/cartPay")
    Observable<BaseResponse2<PayBean>> cartPay(@Body CarPayParams carPayParams);

    @FormUrlEncoded
    @POST("app/v1/pay/toCartPay")
    Observable<BaseResponse2<CarPay>> toCartPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/v1/shop/cartItem/findGroup")
    Observable<BaseResponse2<String>> findGroup(@FieldMap Map<String, String> map);

    /**
     * Each Long value is written into the form as its decimal text.
     */
    @FormUrlEncoded
    @POST("app/v1/pay/continuePayOrder")
    Observable<BaseResponse2<ContinuePayBean>> continuePayOrder(@FieldMap Map<String, Long> map);
}
