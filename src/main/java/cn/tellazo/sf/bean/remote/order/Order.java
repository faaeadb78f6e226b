/*
 * Holds one order as public mutable fields, mixing strings, ints, booleans and BigDecimal values,
 * plus a list of OrderItemList lines and a toString that prints every field. Money appears in
 * three forms: most amounts are strings, postFee and serviceFee are ints, and the discount and
 * coupon amounts are BigDecimal, so totals need conversion to one type first. Nothing is validated
 * or defaulted beyond the Java defaults of null, 0 and false.
 */
package cn.tellazo.sf.bean.remote.order;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class Order {

    public String id;
    public String createDate;
    public String modifyDate;
    public String orderSn;
    public String orderStatus;
    /**
     * String amounts are stored exactly as given, so an empty or non-numeric value only fails when
     * a caller parses it.
     */
    public String paidAmount;
    public String platformAmount; //平台支付金额
    public String depositAmount; ///订金
    public String costAmount; //总成本价
    public String paymentTn;
    public String deliveryCorpName; //快递名称
    public String deliveryNo; //快递编号
    public String shipAddress; //收貨地址
    public String shipName;
    public String shipMobile;
    public String shipPhone;
    /**
     * memberId, postFee and the other int fields read 0 when never set, so a missing fee and a
     * zero fee cannot be told apart.
     */
    public int memberId;
    public int postFee;
    public String memo;
    public String openUserId;
    public String orderItemStore;
    public String payTime;  //实际付款时间
    public String balanceDate; //收款日期
    public String receiveDate; //实际成交日期
    public String deliveryDate; //发货时间
    public int supplierId;
    public String province;
    public String city;
    public String area;
    public String addr;
    public int quantity;
    public String refundDate; //退款日期
    public String channelSource; //渠道来源
    public String payType; //支付方式
    public String serviceRate; //費率
    public int serviceFee; //手续费
    public String showType;
    /**
     * Primitive boolean flags default to false, so an absent flag reads as false.
     */
    public boolean isCart;

    public boolean isAfterSale;
    public String seckillidMobile;
    public boolean isSeckill;
    public String orderType;
    public String webCallParam;
    public String goods;
    /**
     * Null until assigned; toString prints it through each element's own toString, and
     * OrderItemList declares none, so elements show as class name and hash.
     */
    public List<OrderItemList> orderItemList; //订单详情数据
    public String goodsNames;


    /**
     * A single int, while goodsLongIds holds any number of ids as strings in an array.
     */
    public int goodsIds;
    public String[] goodsLongIds;
    public boolean isAppealOutTime;


    public boolean isTuangouOrder;
    public String recordId;

    /**
     * BigDecimal values stay null when unset, and toString prints them as null rather than 0.
     */
    public BigDecimal discountAmount;
    public BigDecimal supplierCouponPrice; //供应商红包
    public BigDecimal platformCouponPrice; //平台红包


    @Override
    public String toString() {
        // Ends with platformCouponPrice before supplierCouponPrice, the reverse of their
        // declaration order, and prints goodsLongIds with Arrays.toString so its contents appear.
        return "Order{" +
                "id='" + id + '\'' +
                ", createDate='" + createDate + '\'' +
                ", modifyDate='" + modifyDate + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", platformAmount='" + platformAmount + '\'' +
                ", depositAmount='" + depositAmount + '\'' +
                ", costAmount='" + costAmount + '\'' +
                ", paymentTn='" + paymentTn + '\'' +
                ", deliveryCorpName='" + deliveryCorpName + '\'' +
                ", deliveryNo='" + deliveryNo + '\'' +
                ", shipAddress='" + shipAddress + '\'' +
                ", shipName='" + shipName + '\'' +
                ", shipMobile='" + shipMobile + '\'' +
                ", shipPhone='" + shipPhone + '\'' +
                ", memberId=" + memberId +
                ", postFee=" + postFee +
                ", memo='" + memo + '\'' +
                ", openUserId='" + openUserId + '\'' +
                ", orderItemStore='" + orderItemStore + '\'' +
                ", payTime='" + payTime + '\'' +
                ", balanceDate='" + balanceDate + '\'' +
                ", receiveDate='" + receiveDate + '\'' +
                ", deliveryDate='" + deliveryDate + '\'' +
                ", supplierId=" + supplierId +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", addr='" + addr + '\'' +
                ", quantity=" + quantity +
                ", refundDate='" + refundDate + '\'' +
                ", channelSource='" + channelSource + '\'' +
                ", payType='" + payType + '\'' +
                ", serviceRate='" + serviceRate + '\'' +
                ", serviceFee=" + serviceFee +
                ", showType='" + showType + '\'' +
                ", isCart=" + isCart +
                ", isAfterSale=" + isAfterSale +
                ", seckillidMobile='" + seckillidMobile + '\'' +
                ", isSeckill=" + isSeckill +
                ", orderType='" + orderType + '\'' +
                ", webCallParam='" + webCallParam + '\'' +
                ", goods='" + goods + '\'' +
                ", orderItemList=" + orderItemList +
                ", goodsNames='" + goodsNames + '\'' +
                ", goodsIds=" + goodsIds +
                ", goodsLongIds=" + Arrays.toString(goodsLongIds) +
                ", isAppealOutTime=" + isAppealOutTime +
                ", isTuangouOrder=" + isTuangouOrder +
                ", recordId='" + recordId + '\'' +
                ", discountAmount=" + discountAmount +
                ", platformCouponPrice=" + platformCouponPrice +
                ", supplierCouponPrice=" + supplierCouponPrice +
                '}';
    }
}
