/*
 * Holds order-level data for an after-sale view: status, pay type, refund date and paid amount,
 * all kept as text, plus the isAppealOutTime flag.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

/**
 * desc : 订单实体
 */
public class Order {
    public boolean isAppealOutTime;
    public String refundDate;
    /**
     * The amount is kept as text, so any arithmetic on it needs parsing first.
     */
    public String paidAmount;
    public String payType;
    public String orderStatus;

    @Override
    public String toString() {
        return "Order{" +
                "isAppealOutTime=" + isAppealOutTime +
                ", refundDate='" + refundDate + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", payType='" + payType + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                '}';
    }
}
