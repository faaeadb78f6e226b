/*
 * Private-field bean for a cart checkout payload: available coupons, supplier groups, delivery
 * dates, a token and the default address. Values are set and read through plain getters and
 * setters with no checks or copying, so callers share the same list instances.
 */
package cn.tellazo.sf.bean.remote.shopcart.carpay;

import cn.tellazo.sf.bean.remote.order.orderdetail.AvailableCoupon;

import java.util.ArrayList;
import java.util.List;

public class CarPay {
    /**
     * Declared as ArrayList rather than List, so its getter and setter require that concrete type.
     */
    private  ArrayList<AvailableCoupon>  availableCoupon;
    private List<SupplierList> supplierList;
    private List<String> deliveryDateList;
    private String token;
    private DefaultAddress defaultAddress;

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


    public void setSupplierList(List<SupplierList> supplierList) {
        this.supplierList = supplierList;
    }

    public List<SupplierList> getSupplierList() {
        return supplierList;
    }

}
