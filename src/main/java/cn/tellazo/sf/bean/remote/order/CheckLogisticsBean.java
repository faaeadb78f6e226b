/*
 * Carries a shipment's tracking result: an order status string, a delivery number and a list of
 * ExpressDetail entries, each set and read through a plain getter and setter with no checks or
 * defaults.
 */
package cn.tellazo.sf.bean.remote.order;

import java.util.List;

public class CheckLogisticsBean {



    /**
     * Stays null until setExpressDetail is called; the setter stores and the getter returns the
     * same list reference, so callers share it.
     */
    private List<ExpressDetail> expressDetail;
    private String deliveryNo;
    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setExpressDetail(List<ExpressDetail> expressDetail) {
        this.expressDetail = expressDetail;
    }

    public List<ExpressDetail> getExpressDetail() {
        return expressDetail;
    }




}
