package cn.tellazo.sf.bean.remote.shopcart.carpay;

import java.util.List;

/**
 * The goods of one supplier in a cart checkout. memo holds the buyer's message to that supplier,
 * sent with the payment.
 */
public class SupplierList {

    private String supplierName;
    private String memo;
    private List<OrderGoodsList> orderGoodsList;

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<OrderGoodsList> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsList> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }
}
