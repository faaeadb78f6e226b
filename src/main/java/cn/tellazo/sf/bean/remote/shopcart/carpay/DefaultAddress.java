/*
 * Public-field bean for a shipping address: detail address, area, city, province, recipient mobile
 * and recipient name.
 */
package cn.tellazo.sf.bean.remote.shopcart.carpay;

/**
 * 默认地址
 */
public class DefaultAddress {

    public String addr;
    public String area;
    public String city;
    public String province;
    public String shipMobile;
    public String shipName;

    /**
     * Prints all six fields quoted, in declaration order; string concatenation renders a null
     * field as null inside the quotes.
     */
    @Override
    public String toString() {
        return "DefaultAddress{" +
                "addr='" + addr + '\'' +
                ", area='" + area + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", shipMobile='" + shipMobile + '\'' +
                ", shipName='" + shipName + '\'' +
                '}';
    }
}
