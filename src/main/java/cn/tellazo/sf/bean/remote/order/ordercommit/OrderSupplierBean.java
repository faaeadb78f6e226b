/*
 * Groups the goods lines of one supplier, kept in the order the list was given.
 */
package cn.tellazo.sf.bean.remote.order.ordercommit;

import java.util.List;

/**
 * The goods of one supplier in an order being paid again.
 */
public class OrderSupplierBean {

    private String supplierName;
    /**
     * Is null rather than empty when the response leaves the list out, so check it before
     * iterating.
     */
    private List<OrderGoodsListBean> orderGoodsList;

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public List<OrderGoodsListBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsListBean> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }
}
