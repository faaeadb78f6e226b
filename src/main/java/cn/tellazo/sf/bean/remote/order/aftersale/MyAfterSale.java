/*
 * Holds one after-sale case row as plain fields, each with a getter and setter, and nests the
 * OrderItem the case is about. Fields the response leaves out keep Java defaults: null for text
 * and 0 for numbers.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

/**
 * One row of the user's after-sale cases (workOrder/searchApply).
 */
public class MyAfterSale {

    /**
     * A long defaults to 0, so a row whose JSON has no id reads the same as an invalid case.
     */
    private long workOrderId; // 0 marks an invalid case
    private String orderId;
    private String orderSn;
    /**
     * Kept as text, so a status beyond the listed ones still parses; callers must compare against
     * the exact strings.
     */
    private String workOrderStatus; // AFTER_SALES_AUDIT, APPEAL_AUDIT, SELLER_HANDLED, ...
    private long createDate; // epoch milliseconds
    private OrderItem appOrderItemList; // a single line despite the name

    public long getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(long workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getWorkOrderStatus() {
        return workOrderStatus;
    }

    public void setWorkOrderStatus(String workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public OrderItem getAppOrderItemList() {
        return appOrderItemList;
    }

    public void setAppOrderItemList(OrderItem appOrderItemList) {
        this.appOrderItemList = appOrderItemList;
    }
}
