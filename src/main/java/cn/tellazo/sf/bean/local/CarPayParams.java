/*
 * Pure data holder: a caller fills it with the setters, then fastjson turns it into the request
 * body. No method checks, converts or defaults a value, so whatever is set is sent as is.
 */
package cn.tellazo.sf.bean.local;

import cn.tellazo.sf.bean.remote.shopcart.tocarpay.MemoBean;

import java.util.List;

/**
 * JSON body of the cart payment (pay/cartPay). fastjson writes it through the getters and leaves
 * out the fields that stay null.
 */
public class CarPayParams {

    /**
     * The setter keeps the caller's list itself, not a copy, so entries added or removed after
     * setCartArray and before serialization still end up in the body.
     */
    private List<MemoBean> cartArray;
    private String token;
    private String payType;
    /**
     * The ship fields split the address the way AddressBean does: shipName and shipMobile, then
     * province, city and area as separate strings, with addr for the street part that AddressBean
     * calls address.
     */
    private String shipName;
    private String shipMobile;
    private String province;
    private String city;
    private String area;
    private String addr;
    /**
     * Stays null unless setCouponId is called, and a null field is left out of the body, so no
     * coupon key is sent in that case.
     */
    private String couponId;
    private String channelSource;

    public List<MemoBean> getCartArray() {
        return cartArray;
    }

    public void setCartArray(List<MemoBean> cartArray) {
        this.cartArray = cartArray;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShipMobile() {
        return shipMobile;
    }

    public void setShipMobile(String shipMobile) {
        this.shipMobile = shipMobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }
}
