/*
 * Holds the order id and work order id that identify one after-sale case.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

public class AfterSale {
    public String oId;
    public String workOrderId;
}
