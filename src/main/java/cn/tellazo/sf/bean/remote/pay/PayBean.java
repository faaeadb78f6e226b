/*
 * Holds the result of starting a payment: our order number, a record id, an order string and a
 * system trade number. All four are private and are reached through getters and setters.
 * ContinuePayBean overrides three of these pairs to use its own fields.
 */
package cn.tellazo.sf.bean.remote.pay;

public class PayBean {
    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    /**
     * ContinuePayBean overrides this, so on that subclass the value comes from its own field
     * rather than from the one here.
     */
    public String getSysTradeNo() {
        return sysTradeNo;
    }

    public void setSysTradeNo(String sysTradeNo) {
        this.sysTradeNo = sysTradeNo;
    }

    @Override
    public String toString() {
        return "PayBean{" +
                "orderStr='" + orderStr + '\'' +
                ", sysTradeNo='" + sysTradeNo + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", recordId='" + recordId + '\'' +
                '}';
    }

    /**
     * 我方订单编号
     */
    private String orderSn;
    /**
     * Only this field has no override in ContinuePayBean, so there it is still stored here.
     */
    private String recordId;
    private String orderStr;
    private String sysTradeNo;
}
