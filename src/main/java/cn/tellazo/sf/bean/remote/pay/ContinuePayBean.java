/*
 * Extends the payment result with a pay type. It declares its own private copies of the order
 * number, trade number and order string, and overrides their accessors to use those copies.
 * Because of this, calls through a PayBean reference still reach the subclass fields, while
 * recordId keeps using the parent's field.
 */
package cn.tellazo.sf.bean.remote.pay;

public class ContinuePayBean extends PayBean {
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Parent fields are private, so these same-named fields are separate storage, and the
     * inherited ones stay null on this class.
     */
    private String payType;

    /**
     * 我方订单号
     */
    private String sysTradeNo;
    private String orderSn;
    private String orderStr;

    @Override
    public String getSysTradeNo() {
        return sysTradeNo;
    }

    @Override
    public void setSysTradeNo(String sysTradeNo) {
        this.sysTradeNo = sysTradeNo;
    }

    @Override
    public String getOrderSn() {
        return orderSn;
    }

    @Override
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    @Override
    public String getOrderStr() {
        return orderStr;
    }

    @Override
    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    /**
     * Prints only this class's fields, so recordId from the parent is left out.
     */
    @Override
    public String toString() {
        return "ContinuePayBean{" +
                "payType='" + payType + '\'' +
                ", sysTradeNo='" + sysTradeNo + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", orderStr='" + orderStr + '\'' +
                '}';
    }
}
