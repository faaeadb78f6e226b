/*
 * Holds what an order detail screen shows for one supplier's order: a token, the supplier's name
 * and avatar, the default address, the goods, the usable coupons and the delivery dates. All
 * fields are private and are set and read only through the paired accessors.
 */
package cn.tellazo.sf.bean.remote.order.orderdetail;

import java.util.ArrayList;

public class OrderDetail {

    private String token;
    private String supplierName;
    private String supplierHeadImg;
    /**
     * With no import, this DefaultAddress and GoodsInfo resolve to classes in this same package,
     * not the shopping cart one used elsewhere.
     */
    private DefaultAddress defaultAddress;
    private GoodsInfo goodsInfo;
    /**
     * The list holds Parcelable coupons, so it can be handed on to another screen as a parcelable
     * list.
     */
    private ArrayList<AvailableCoupon> availableCoupon;
    /**
     * The delivery dates come as one string despite the list-like name, so any splitting into
     * separate dates happens elsewhere.
     */
    private String deliveryDateList;

    public String getDeliveryDateList() {
        return deliveryDateList;
    }

    public void setDeliveryDateList(String deliveryDateList) {
        this.deliveryDateList = deliveryDateList;
    }

    public ArrayList<AvailableCoupon> getAvailableCoupon() {
        return availableCoupon;
    }

    public void setAvailableCoupon(ArrayList<AvailableCoupon> availableCoupon) {
        this.availableCoupon = availableCoupon;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setDefaultAddress(DefaultAddress defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public DefaultAddress getDefaultAddress() {
        return defaultAddress;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierHeadImg(String supplierHeadImg) {
        this.supplierHeadImg = supplierHeadImg;
    }

    public String getSupplierHeadImg() {
        return supplierHeadImg;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * The coupon list prints through the toString of each AvailableCoupon, and a null list prints
     * as null.
     */
    @Override
    public String toString() {
        return "OrderDetail{" +
                "token='" + token + '\'' +
                ", supplierName='" + supplierName + '\'' +
                ", supplierHeadImg='" + supplierHeadImg + '\'' +
                ", deliveryDateList='" + deliveryDateList + '\'' +
                ", defaultAddress=" + defaultAddress +
                ", goodsInfo=" + goodsInfo +
                ", availableCoupon=" + availableCoupon +
                '}';
    }
}
