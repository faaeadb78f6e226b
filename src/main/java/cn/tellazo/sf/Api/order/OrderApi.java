/*
 * Builds request parameters for address, order, after-sale, appeal, refund-image and payment calls
 * and hands them to an OrderService Retrofit proxy. Each resulting Observable is returned set to
 * subscribe on the RxJava io scheduler. Most methods copy an argument into the parameter map only
 * when StringUtil.isValid accepts it, so omitted values are left out of the form. Others, such as
 * list and order_view, put every argument as given. Integer order ids are converted to text before
 * sending, while ApplyPreRefund parses its strings into numbers and joins its image codes.
 */
package cn.tellazo.sf.Api.order;

import cn.tellazo.sf.base.BaseApi;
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
import cn.tellazo.sf.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class OrderApi {

    /**
     * Retrofit proxy created in the constructor of each OrderApi object; every request method goes
     * through it.
     */
    OrderService orderService;
    private static OrderApi instance;

    /**
     * Creates the service proxy from BaseApi's shared Retrofit instance.
     */
    private OrderApi() {
        orderService = BaseApi.getRetrofitInstance().create(OrderService.class);
    }

    /**
     * Returns the stored instance when one is set; otherwise constructs a new OrderApi, which also
     * creates a new service proxy.
     */
    public static OrderApi getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return new OrderApi();
        }
    }

    /**
     * loginToken is sent only if StringUtil.isValid accepts it; otherwise the field map goes out
     * empty.
     */
    public Observable<BaseResponse2<List<AddressBean>>> searchAddress(String loginToken) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(loginToken)) {
            map.put("loginToken", loginToken);
        }
        return orderService.searchAddress(map).subscribeOn(Schedulers.io());
    }

    /**
     * addressId is added only when valid; otherwise the delete request carries no fields.
     */
    public Observable<BaseResponse2<String>> deleteAddress(String addressId) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(addressId)) {
            map.put("addressId", addressId);
        }
        return orderService.deleteAddress(map).subscribeOn(Schedulers.io());
    }

    /**
     * Each of the eight arguments becomes a form field only when valid, so a partial update sends
     * just the fields supplied. The address line goes under the key AccAddress, spelled exactly
     * that way.
     */
    public Observable<BaseResponse2<String>> modifyAddress(String addressId, String realName, String mobile, String province, String city, String area, String AccAddress, String isDefault) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(addressId)) {
            map.put("addressId", addressId);
        }
        if (StringUtil.isValid(realName)) {
            map.put("realName", realName);
        }
        if (StringUtil.isValid(mobile)) {
            map.put("mobile", mobile);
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
        if (StringUtil.isValid(AccAddress)) {
            map.put("AccAddress", AccAddress);
        }
        if (StringUtil.isValid(isDefault)) {
            map.put("isDefault", isDefault);
        }
        return orderService.modifyAddress(map).subscribeOn(Schedulers.io());
    }

    /**
     * Same field rules as modifyAddress, without addressId.
     */
    public Observable<BaseResponse2<String>> addAddress(String realName, String mobile, String province, String city, String area, String AccAddress, String isDefault) {
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isValid(realName)) {
            map.put("realName", realName);
        }
        if (StringUtil.isValid(mobile)) {
            map.put("mobile", mobile);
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
        if (StringUtil.isValid(AccAddress)) {
            map.put("AccAddress", AccAddress);
        }
        if (StringUtil.isValid(isDefault)) {
            map.put("isDefault", isDefault);
        }
        return orderService.addAddress(map).subscribeOn(Schedulers.io());
    }


    /**
     * No parameters are sent.
     */
    public Observable<BaseResponse2<OrderNumBean>> listCount() {
        return orderService.listCount().subscribeOn(Schedulers.io());
    }

    /**
     * type, start and limit are put unchecked, so whatever the caller passes, including null, is
     * handed to the service as is.
     */
    public Observable<BaseResponse2<List<OrderBean>>> list(String type, String start, String limit) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("start", start);
        param.put("limit", limit);
        return orderService.list(param).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<OrderDetailResult>> order_view(String orderSn) {
        Map<String, String> param = new HashMap<>();
        param.put("orderSn", orderSn);
        return orderService.order_view(param).subscribeOn(Schedulers.io());
    }

    /**
     * The int id is turned into text, e.g. 42 becomes "42". reasonType is passed through
     * unchecked.
     */
    public Observable<BaseResponse2<String>> cancelOrder(int orderId, String reasonType) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));
        param.put("reasonType", reasonType);
        return orderService.cancelOrder(param).subscribeOn(Schedulers.io());
    }

    /**
     * No map here: the three values go straight to the service method as separate arguments.
     */
    public Observable<BaseResponse2<OrderDetail>> getOrderDetail(String productId, String quantity, boolean isGroupBuy) {
        return orderService.getOrderDetail(productId, quantity, isGroupBuy).subscribeOn(Schedulers.io());
    }

    /**
     * checkLogistics, deleteOrder and receiveOrder each send only the int orderId, converted to a
     * string.
     */
    public Observable<BaseResponse2<CheckLogisticsBean>> checkLogistics(int orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));
        return orderService.checkLogistics(param).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> deleteOrder(int orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));
        return orderService.deleteOrder(param).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> receiveOrder(int orderId) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));
        return orderService.receiveOrder(param).subscribeOn(Schedulers.io());
    }

    /**
     * orderId is already a String, so String.valueOf only changes a null into the text "null". The
     * gooodsStatus argument is sent under the key goodsStatus. Every field except refundAmount is
     * put unconditionally; refundAmount is added only when valid.
     */
    public Observable<BaseResponse2<AfterSale>> afterSale(String orderId, String gooodsStatus, String applyCause, String contactNumber, String description, String fileCode, String isRefund, String refundAmount) {
        Map<String, String> param = new HashMap<>();
        param.put("orderId", String.valueOf(orderId));
        param.put("goodsStatus", gooodsStatus);
        param.put("applyCause", applyCause);
        param.put("contactNumber", contactNumber);
        param.put("description", description);
        param.put("fileCode", fileCode);
        param.put("isRefund", isRefund);
        if (StringUtil.isValid(refundAmount)) {
            param.put("refundAmount", refundAmount);
        }
        return orderService.afterSale(param).subscribeOn(Schedulers.io());
    }

    /**
     * All five appeal fields are optional and are sent only when StringUtil.isValid accepts them.
     */
    public Observable<BaseResponse2<ApplyAppeal>> applyAppeal(String appealDesc, String fileCode, String workOrderId, String orderId, String appealCause) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(appealDesc)) {
            param.put("appealDesc", appealDesc);
        }
        if (StringUtil.isValid(fileCode)) {
            param.put("fileCode", fileCode);
        }
        if (StringUtil.isValid(workOrderId)) {
            param.put("workOrderId", workOrderId);
        }
        if (StringUtil.isValid(orderId)) {
            param.put("orderId", orderId);
        }
        if (StringUtil.isValid(appealCause)) {
            param.put("appealCause", appealCause);
        }
        return orderService.applyAppeal(param).subscribeOn(Schedulers.io());
    }

    /**
     * Values are typed objects. orderId is parsed to a Long, so a null or non-numeric id throws
     * NumberFormatException while the request is being built, before any Observable exists. A
     * valid refundAmount is parsed to a double, e.g. "12.50" becomes 12.5, and non-numeric text
     * throws here too.
     */
    public Observable<BaseResponse2<ApplyPreRefund>> ApplyPreRefund(String orderId, String applyCause, String refundAmount, List<String> fileCode, String description) {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", Long.parseLong(orderId));
        if (StringUtil.isValid(applyCause)) param.put("applyCause", applyCause);
        if (StringUtil.isValid(refundAmount))
            param.put("refundAmount", Double.parseDouble(refundAmount));
        // A null list leaves fileCode out entirely, while an empty list still sends fileCode as an
        // empty string.
        if (fileCode != null) {
            StringBuffer string = new StringBuffer();
            // Appends every code followed by a comma; for ["a", "b"] this yields "a,b,", and the
            // trim below turns it into "a,b".
            for (int i = 0; i < fileCode.size(); i++) {
                string = string.append(fileCode.get(i) + ",");
            }
            // drop the trailing comma, if any
            String string1 = string.length() > 0 ? string.substring(0, string.length() - 1) : "";
            // The joined codes are sent as one comma-separated string in the fileCode field.
            param.put("fileCode", string1);
        }
        if (StringUtil.isValid(description)) param.put("description", description);
        return orderService.applyPreRefund(param).subscribeOn(Schedulers.io());
    }

    /**
     * path is always fixed to preRefund; the base64 image text is added only when valid.
     */
    public Observable<BaseResponse2<ApplyPreRefund>> upLoadImage(String base64Voucher) {
        Map<String, Object> param = new HashMap<>();
        if (StringUtil.isValid(base64Voucher)) {
            param.put("base64Voucher", base64Voucher);
        }
        param.put("path", "preRefund");
        return orderService.upLoadImage(param).subscribeOn(Schedulers.io());
    }

    /**
     * The argument is sent under the key imgUrl, with a capital U.
     */
    public Observable<BaseResponse2<ApplyPreRefund>> deleteImage(String imgurl) {
        Map<String, Object> param = new HashMap<>();
        if (StringUtil.isValid(imgurl))
            param.put("imgUrl", imgurl);
        return orderService.deleteImage(param).subscribeOn(Schedulers.io());
    }

    /**
     * Either id may be omitted; each is added only when valid.
     */
    public Observable<BaseResponse2<AfterSaleRespon>> afterSaleDetail(String orderId, String workOrderId) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(workOrderId)) {
            param.put("workOrderId", workOrderId);
        }
        if (StringUtil.isValid(orderId))
            param.put("orderId", orderId);
        return orderService.afterSaleDetail(param).subscribeOn(Schedulers.io());
    }

    /**
     * afterSaleDetailAgreeRefundAmount, cancelApply and cancelAppeal each send a single optional
     * workOrderId field.
     */
    public Observable<BaseResponse2<String>> afterSaleDetailAgreeRefundAmount(String workOrderId) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(workOrderId)) {
            param.put("workOrderId", workOrderId);
        }
        return orderService.afterSaleDetailAgreeRefundAmount(param).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> cancelApply(String workOrderId) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(workOrderId)) {
            param.put("workOrderId", workOrderId);
        }
        return orderService.cancelApply(param).subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> cancelAppeal(String workOrderId) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(workOrderId)) {
            param.put("workOrderId", workOrderId);
        }
        return orderService.cancelAppeal(param).subscribeOn(Schedulers.io());
    }

    /**
     * Sends an empty parameter map.
     */
    public Observable<BaseResponse2<List<MyAfterSale>>> myAfterSale() {
        Map<String, String> param = new HashMap<>();
        return orderService.myAfterSale(param).subscribeOn(Schedulers.io());
    }

    /**
     * orderId is optional and is left out when invalid.
     */
    public Observable<BaseResponse2<String>> getRefundMoney(String orderId) {
        Map<String, String> param = new HashMap<>();
        if (StringUtil.isValid(orderId)) {
            param.put("orderId", orderId);
        }
        return orderService.getRefundMoney(param).subscribeOn(Schedulers.io());
    }

    /**
     * The map is typed Long, so paymentId is handed to the service as a number rather than text,
     * and a null id is put as is.
     */
    public Observable<BaseResponse2<OrderCommitBean>> getOrderInfo(Long paymentId) {
        Map<String, Long> param = new HashMap<>();
        param.put("paymentId", paymentId);
        return orderService.getOrderInfo(param).subscribeOn(Schedulers.io());
    }

}
