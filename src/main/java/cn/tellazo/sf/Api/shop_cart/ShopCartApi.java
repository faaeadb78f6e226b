/*
 * Wraps the cart and cart-payment endpoints of ShopCartService so callers get Observables already
 * set to subscribe on RxJava's io scheduler, while the observing thread is left to the caller.
 * Several methods reshape their inputs first. Bracketed id lists are stripped to plain comma text,
 * and null arguments are left out of form maps. Checkout fields are gathered into one CarPayParams
 * body.
 */
package cn.tellazo.sf.Api.shop_cart;

import android.text.TextUtils;

import cn.tellazo.sf.base.BaseApi;
import cn.tellazo.sf.bean.local.CarPayParams;
import cn.tellazo.sf.bean.remote.pay.ContinuePayBean;
import cn.tellazo.sf.bean.remote.pay.PayBean;
import cn.tellazo.sf.bean.remote.shopcart.AddCart;
import cn.tellazo.sf.bean.remote.shopcart.BageViewCount;
import cn.tellazo.sf.bean.remote.shopcart.Shop;
import cn.tellazo.sf.bean.remote.shopcart.carpay.CarPay;
import cn.tellazo.sf.bean.remote.shopcart.tocarpay.MemoBean;
import cn.tellazo.sf.domain.rxjava.BaseResponse2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ShopCartApi {
    private static ShopCartApi instance;

    /**
     * Retrofit proxy created from the shared BaseApi Retrofit instance each time a ShopCartApi
     * object is constructed.
     */
    ShopCartService shopCartService = BaseApi.getRetrofitInstance().create(ShopCartService.class);

    private ShopCartApi() {

    }

    /**
     * Returns the stored instance when it is set, and otherwise a newly constructed object. The
     * constructor is private, so this is the only way in from outside the class.
     */
    public static ShopCartApi getInstance() {
        if (instance != null) {
            return instance;
        }
        return new ShopCartApi();
    }

    public Observable<BaseResponse2<List<Shop>>> showCart() {
        return shopCartService.showCart()
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> removeCart(int cartId) {
        // The same id fills both the {id} path segment and the cartId form field.
        return shopCartService.removeCart(cartId, cartId)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> removeCarts(String cartIds) {
        Map<String, String> map = new HashMap<>();
        // A null cartIds sends an empty form rather than putting a null value, which Retrofit's
        // FieldMap rejects.
        if (cartIds != null) {
            // Only the brackets are removed, so a list's toString such as "[3, 7]" is sent as "3,
            // 7", with the space kept.
            map.put("cartIds[]", cartIds.replace("[", "")
                    .replace("]", ""));
        }
        return shopCartService.removeCarts(map)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> updateCart(int cartId, int quantity) {
        return shopCartService.updateCart(cartId, quantity)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<AddCart>> addCart(String pId, String quantity) {
        return shopCartService.addCart(pId, quantity)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<BageViewCount>> getCount() {
        Map<String, String> map = new HashMap<>();
        return shopCartService.getCount(map)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<PayBean>> cartPay(List<MemoBean> cartArray, String payType, String token, String shipName,
                                                      String shipMobile, String province, String city, String area, String addr, String couponId) {
        // A null argument leaves its field unset rather than assigning null. couponId is also
        // skipped when it is empty, not only when it is null.
        CarPayParams carPayParams = new CarPayParams();
        if (cartArray!=null)
            carPayParams.setCartArray(cartArray);
        if (token != null)
            carPayParams.setToken(token);
        if (payType != null)
            carPayParams.setPayType(payType);
        if (shipName != null)
            carPayParams.setShipName(shipName);
        if (shipMobile != null)
            carPayParams.setShipMobile(shipMobile);
        if (province != null)
            carPayParams.setProvince(province);
        if (city != null)
            carPayParams.setCity(city);
        if (area != null)
            carPayParams.setArea(area);
        if (addr != null)
            carPayParams.setAddr(addr);
        if (!TextUtils.isEmpty(couponId))
            carPayParams.setCouponId(couponId);
        // Set on every call whatever the arguments, so each checkout body carries this channel
        // tag.
        carPayParams.setChannelSource("ANDROID_APP");
        return shopCartService.cartPay(carPayParams)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<CarPay>> toCartPay(String cartIdArray) {
        Map<String, String> map = new HashMap<>();
        if (cartIdArray != null) {
            // Same bracket stripping as removeCarts, for example "[12,15]" becomes "12,15". A null
            // argument sends an empty form.
            map.put("cartIdArray", cartIdArray.replace("[", "").replace("]", ""));
        }
        return shopCartService.toCartPay(map)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<String>> findGroup(String groupName) {
        Map<String, String> map = new HashMap<>();
        if (groupName != null)
            map.put("groupName", groupName);
        return shopCartService.findGroup(map)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseResponse2<ContinuePayBean>> continuePayOrder(Long paymentId) {
        // The map holds Long values to match the Map<String, Long> that continuePayOrder expects.
        // A null paymentId leaves the map empty.
        Map<String, Long> map = new HashMap<>();
        if (paymentId != null)
            map.put("paymentId", paymentId);
        return shopCartService.continuePayOrder(map)
                .subscribeOn(Schedulers.io());
    }


}
