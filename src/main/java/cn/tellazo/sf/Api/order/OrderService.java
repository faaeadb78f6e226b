/*
 * Declares the Retrofit endpoints for the order flow: listing and counting orders, the buy-now
 * preview and pay-info calls, confirming receipt, viewing, cancelling and deleting orders,
 * after-sale requests, appeals and their images, address upkeep and logistics lookup. Each method
 * returns an RxJava Observable of BaseResponse2 wrapping the decoded payload, and the request is
 * only sent once that Observable is subscribed. Callers build the parameter maps themselves:
 * @FieldMap entries travel as a form-encoded POST body and @QueryMap entries as URL query
 * parameters.
 */
package cn.tellazo.sf.Api.order;

import cn.tellazo.sf.bean.remote.address.AddressBean;
import cn.tellazo.sf.bean.remote.order.CheckLogisticsBean;
import cn.tellazo.sf.bean.remote.order.OrderBean;
import cn.tellazo.sf.bean.remote.order.OrderDetailResult;
import cn.tellazo.sf.bean.remote.order.OrderNumBean;
import cn.tellazo.sf.bean.remote.order.aftersale.AfterSale;
import cn.tellazo.sf.bean.remote.order.aftersale.AfterSaleRespon;
import cn.tellazo.sf.bean.remote.order.aftersale.ApplyAppeal;
import cn.tellazo.sf.bean.remote.order.aftersale.MyAfterSale;
import cn.tellazo.sf.bean.remote.order.ordercommit.OrderCommitBean;
import cn.tellazo.sf.bean.remote.order.orderdetail.OrderDetail;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit generates the implementation from these annotations at run time; the paths have no
 * leading slash, so they resolve against the base URL of the Retrofit instance that creates the
 * proxy.
 */
public interface OrderService {

    @FormUrlEncoded
    @POST("app/v1/pay/toOrderPay")
    public Observable<BaseResponse2<OrderCommitBean>> getOrderInfo(
            @FieldMap Map<String, Long> queryMap
    );

    /**
     * The caller's map is sent unchanged as form fields, and the payload decodes to a list of
     * OrderBean, one entry per order returned by the server.
     */
    @FormUrlEncoded
    @POST("app/v1/order/list")
    Observable<BaseResponse2<List<OrderBean>>> list(@FieldMap Map<String, String> queryMap);

    @POST("app/v1/order/listCount")
    Observable<BaseResponse2<OrderNumBean>> listCount();

    /**
     * The three named fields are always sent; quantity travels as text exactly as the caller
     * formatted it, and the primitive isGroupBuy goes out as the text true or false.
     */
    @FormUrlEncoded
    @POST("app/v1/pay/toBuyNow")
    Observable<BaseResponse2<OrderDetail>> getOrderDetail(
            @Field("productId") String productId,
            @Field("quantity") String quantity,
            @Field("isGroupBuy") boolean isGroupBuy
    );

    /**
     * Posts to a path under user rather than order, and the payload is a plain String rather than
     * a bean.
     */
    @FormUrlEncoded
    @POST("app/v1/user/receive")
    Observable<BaseResponse2<String>> receiveOrder(@FieldMap Map<String, String> queryMap);

    /**
     * 【详情】
     * @param queryMap 查询参数
     * @return 订单详情，见{@link OrderDetailResult}
     */
    @GET("app/v1/order/order_view")
    Observable<BaseResponse2<OrderDetailResult>> order_view(@QueryMap Map<String, String> queryMap);

    /**
     *取消订单
     */
    @GET("app/v1/order/cancel")
    Observable<BaseResponse2<String>> cancelOrder(@QueryMap Map<String, String> queryMap);

    /**
     *删除订单
     */
    @GET("app/v1/order/delete")
    Observable<BaseResponse2<String>>  deleteOrder(@QueryMap Map<String, String> queryMap);
    /**
     *申请退货
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/afterSale")
    Observable<BaseResponse2<AfterSale>> afterSale(@FieldMap Map<String, String> queryMap);

    /**
     *获取售后详情
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/afterSaleDetail")
    Observable<BaseResponse2<AfterSaleRespon>> afterSaleDetail(@FieldMap Map<String, String> queryMap);

    /**
     *申请售后的列表
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/searchApply")
    Observable<BaseResponse2<List<MyAfterSale>>> myAfterSale(@FieldMap Map<String, String> queryMap);

    /**
     *接受退款
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/agreeRefundAmount")
    Observable<BaseResponse2<String>> afterSaleDetailAgreeRefundAmount(@FieldMap Map<String, String> queryMap);

    /**
     *上传图片
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/uploadImage")
    Observable<BaseResponse2<ApplyPreRefund>> upLoadImage(@FieldMap Map<String, Object> queryMap);

    /**
     *删除图片
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/deleteImage")
    Observable<BaseResponse2<ApplyPreRefund>> deleteImage(@FieldMap Map<String, Object> queryMap);

    /**
     *退货
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/applyPreRefund")
    Observable<BaseResponse2<ApplyPreRefund>> applyPreRefund(@FieldMap Map<String, Object> queryMap);

    /**
     *取消申请
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/cancelApply")
    Observable<BaseResponse2<String>> cancelApply(@FieldMap Map<String, String> queryMap);

    /**
     *取消申诉
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/cancelAppeal")
    Observable<BaseResponse2<String>> cancelAppeal(@FieldMap Map<String, String> queryMap);

    /**
     *获取申请售后的金额
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/getRefundMoney")
    Observable<BaseResponse2<String>> getRefundMoney(@FieldMap Map<String, String> queryMap);

    /**
     *申诉
     */
    @FormUrlEncoded
    @POST("app/v1/workOrder/applyAppeal")
    Observable<BaseResponse2<ApplyAppeal>> applyAppeal(@FieldMap Map<String, String> queryMap);

    /**
     *查找地址
     */
    @GET("app/v1/user/searchAddress")
    Observable<BaseResponse2<List<AddressBean>>> searchAddress(@QueryMap Map<String, String> queryMap);

    /**
     *添加地址
     */
    @FormUrlEncoded
    @POST("app/v1/user/addAddress")
    Observable<BaseResponse2<String>> addAddress(@FieldMap Map<String, String> map);

    /**
     *删除地址
     */
    @FormUrlEncoded
    @POST("app/v1/user/deleteAddress")
    Observable<BaseResponse2<String>> deleteAddress(@FieldMap Map<String, String> map);

    /**
     *修改地址
     */
    @FormUrlEncoded
    @POST("app/v1/user/modifyAddress")
    Observable<BaseResponse2<String>> modifyAddress(@FieldMap Map<String, String> map);

    /**
     *查看物流
     */
    @FormUrlEncoded
    @POST("app/v1/user/express")
    Observable<BaseResponse2<CheckLogisticsBean>> checkLogistics(@FieldMap Map<String,String> map);
}
