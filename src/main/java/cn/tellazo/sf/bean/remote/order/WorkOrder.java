/*
 * Holds one work order linked to an order, covering its application cause, closing causes, refund
 * fields and a separate appeal with its own vouchers, dates and closing reasons. All fields are
 * public; ids, amounts and dates are strings, and the only non-string fields are the isPreRefund
 * and isAppeal booleans, which default to false. toString prints every field in declaration order.
 */
package cn.tellazo.sf.bean.remote.order;

public class WorkOrder {


    public String id;
    public String createDate;
    public String modifyDate;
    public String woSn;
    public String woStatus;
    public String goodsStatus;
    public String voucher;
    public String orderId;
    public String orderItemId;
    /**
     * memberId is a string here but an int in Order, so comparing the two needs a conversion.
     */
    public String memberId;
    public String openUserId;
    public String supplierId;
    public String description;
    public String applyCause;
    public String closeCause;
    public String closeOtherCause;
    public String refundId;
    public String waybillNo;
    /**
     * Refund amount is text and is not checked against any order amount here.
     */
    public String refundAmount;

    /**
     * Primitive booleans, so an absent value and an explicit false look the same.
     */
    public boolean isPreRefund;
    public String sellerOperator;
    public String platformOperator;
    public String contactNumber;
    public String appealDesc;
    public String appealVoucher;
    public String appealDate;
    public String processDate;
    public String platformProcessDate;
    public boolean isAppeal;
    public String appealCloseCause;
    public String appealCloseExplain;
    public String payType;
    public String orderSn;
    public String goodsName;


    /**
     * voucher and voucherList are separate strings, as are appealVoucher and appealVoucherList;
     * nothing here keeps each pair in step.
     */
    public String voucherList;
    public String appealVoucherList;


    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null fields print as null inside single
        // quotes, as in voucher='null'.
        return "WorkOrder{" +
                "id='" + id + '\'' +
                ", createDate='" + createDate + '\'' +
                ", modifyDate='" + modifyDate + '\'' +
                ", woSn='" + woSn + '\'' +
                ", woStatus='" + woStatus + '\'' +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", voucher='" + voucher + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderItemId='" + orderItemId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", openUserId='" + openUserId + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", description='" + description + '\'' +
                ", applyCause='" + applyCause + '\'' +
                ", closeCause='" + closeCause + '\'' +
                ", closeOtherCause='" + closeOtherCause + '\'' +
                ", refundId='" + refundId + '\'' +
                ", waybillNo='" + waybillNo + '\'' +
                ", refundAmount='" + refundAmount + '\'' +

                ", isPreRefund=" + isPreRefund +
                ", sellerOperator='" + sellerOperator + '\'' +
                ", platformOperator='" + platformOperator + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", appealDesc='" + appealDesc + '\'' +
                ", appealVoucher='" + appealVoucher + '\'' +
                ", appealDate='" + appealDate + '\'' +
                ", processDate='" + processDate + '\'' +
                ", platformProcessDate='" + platformProcessDate + '\'' +
                ", isAppeal=" + isAppeal +
                ", appealCloseCause='" + appealCloseCause + '\'' +
                ", appealCloseExplain='" + appealCloseExplain + '\'' +
                ", payType='" + payType + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", voucherList='" + voucherList + '\'' +
                ", appealVoucherList='" + appealVoucherList + '\'' +
                '}';
    }
}
