/*
 * Holds the shipping contact and an address split into four text parts, each with a getter and
 * setter.
 */
package cn.tellazo.sf.bean.remote.order.orderdetail;

/**
 * 默认地址 of the buy-now order (pay/toBuyNow). Unlike the cart's DefaultAddress it is read
 * through getters.
 */
public class DefaultAddress {

    private String shipName;
    private String shipMobile;
    /**
     * The address stays in separate parts from province down to addr, and nothing here joins them,
     * so a screen showing one line must concatenate them itself; province is the part compared
     * with GoodsInfo.regionFeatureProvinceName.
     */
    private String province;
    private String city;
    private String area;
    private String addr;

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
}
