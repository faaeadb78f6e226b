/*
 * Carries an order id and a work order id for an appeal on an after-sale case.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

public class ApplyAppeal {
    public String orderId;
    public String workOrderId;

}
