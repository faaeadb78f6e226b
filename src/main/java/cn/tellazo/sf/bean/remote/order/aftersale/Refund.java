/*
 * Holds the status, serial number and amount of one refund, all as strings, with a toString that
 * prints all three.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

/**
 * desc : 退款信息
 */
public class Refund {
    public String refundStatus;
    public String refundSn;
    public String refundAmount;

    @Override
    public String toString() {
        return "Refund{" +
                "refundStatus='" + refundStatus + '\'' +
                ", refundSn='" + refundSn + '\'' +
                ", refundAmount='" + refundAmount + '\'' +
                '}';
    }
}
