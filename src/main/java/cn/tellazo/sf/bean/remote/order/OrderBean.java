/*
 * Holds a flattened order summary for one goods line, with order, goods, supplier and payment
 * fields as public members and a toString that prints them all. Most values, including quantity
 * and productPrice, are strings; paymentId is a boxed Long that stays null when unset, while the
 * two boolean flags default to false.
 */
package cn.tellazo.sf.bean.remote.order;

public class OrderBean {

    public String orderId;

    public String orderSn;
    public String goodsImg;
    public String goodsSn;
    public String goodsName;
    public String productName;
    public String productPrice;
    public String quantity;

    public String orderStatus;

    public String supplierId;
    public String supplierName;
    public String webcallParam;
    public String supplierMobile;

    public String recordId;
    /**
     * Boxed Long, so it can be null, and unboxing it into a long without a check throws
     * NullPointerException.
     */
    public Long paymentId;
    public String payType;
    public String recordStatus;

    public boolean isTuangouOrder;
    //订单是否是首单
    public boolean isFirst;

    @Override
    public String toString() {
        // Output order differs from declaration order: goodsImg is printed after supplierName
        // rather than after orderSn.
        return "OrderBean{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", goodsSn='" + goodsSn + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", quantity='" + quantity + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", supplierName='" + supplierName + '\'' +
                ", goodsImg='" + goodsImg + '\'' +
                ", webcallParam='" + webcallParam + '\'' +
                ", supplierMobile='" + supplierMobile + '\'' +
                ", recordId='" + recordId + '\'' +
                ", paymentId=" + paymentId +
                ", payType='" + payType + '\'' +
                ", recordStatus='" + recordStatus + '\'' +
                ", isTuangouOrder=" + isTuangouOrder +
                ", isFirst=" + isFirst +
                '}';
    }
}
