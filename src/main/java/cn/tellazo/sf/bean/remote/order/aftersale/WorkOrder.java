/*
 * Holds a work order for an after-sale case as public fields that are filled and read directly. It
 * covers the applied cause and description, the refund amount, appeal data, close causes, dates
 * and links to its order, order item, refund and supplier by id. Vouchers appear twice, once as a
 * single string and once as a string array, and the same holds for appeal vouchers. The class only
 * stores the data, and it prints every field for logging.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * desc : 工单实体
 */
public class WorkOrder {
    public String woStatus;
    /**
     * This field is a BigDecimal, so it keeps exact decimal places, while refundAmount below is
     * plain text; a maintainer comparing the two must convert one of them.
     */
    public BigDecimal finnalRefundMoney;
    public String id;
    public String closeCause;
    public String processDate;
    public boolean isAppeal;
    public String payType;
    public String appealDesc;
    /**
     * Kept as an array beside the single appealVoucher string; nothing here keeps the two in step.
     */
    public String[] appealVoucherList;
    public String woSn;
    public String createDate;
    public String refundAmount;
    public String goodsStatus;
    public String applyCause;
    public String description;
    public String closeOtherCause;
    public String voucher;
    public String orderId;
    public String orderItemId;
    public String refundId;
    public String appealVoucher;
    public String supplierId;
    /**
     * Kept as an array beside the single voucher string; the class never derives one from the
     * other.
     */
    public String[] voucherList;
    public String appealCloseExplain;
    public String appealCloseCause;

    /**
     * Arrays.toString prints array contents such as [a, b] rather than an identity hash, and
     * prints null for a missing array.
     */
    @Override
    public String toString() {
        return "WorkOrder{" +
                "woStatus='" + woStatus + '\'' +
                ", finnalRefundMoney=" + finnalRefundMoney +
                ", id='" + id + '\'' +
                ", closeCause='" + closeCause + '\'' +
                ", processDate='" + processDate + '\'' +
                ", isAppeal=" + isAppeal +
                ", payType='" + payType + '\'' +
                ", appealDesc='" + appealDesc + '\'' +
                ", appealVoucherList=" + Arrays.toString(appealVoucherList) +
                ", woSn='" + woSn + '\'' +
                ", createDate='" + createDate + '\'' +
                ", refundAmount='" + refundAmount + '\'' +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", applyCause='" + applyCause + '\'' +
                ", description='" + description + '\'' +
                ", closeOtherCause='" + closeOtherCause + '\'' +
                ", voucher='" + voucher + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderItemId='" + orderItemId + '\'' +
                ", refundId='" + refundId + '\'' +
                ", appealVoucher='" + appealVoucher + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", voucherList=" + Arrays.toString(voucherList) +
                ", appealCloseExplain='" + appealCloseExplain + '\'' +
                ", appealCloseCause='" + appealCloseCause + '\'' +
                '}';
    }
}
