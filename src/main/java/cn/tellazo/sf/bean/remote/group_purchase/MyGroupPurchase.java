/*
 * Plain bean for one row, with getters and setters only. The status and the needed head count are
 * text while the group price is a double, so the count must be parsed and the price formatted
 * before use.
 */
package cn.tellazo.sf.bean.remote.group_purchase;

/**
 * One group purchase of the user (tuangou/orderList). The goods fields are for the list row.
 */
public class MyGroupPurchase {

    private String recordId; // 拼团记录id
    /**
     * Two codes mean success, so a success test must accept both: checking only "1" would show a
     * "3" record as not succeeded.
     */
    private String recordStatus; // "0" running, "1"/"3" succeeded, "2" failed
    private String orderSn;
    private String goodsName;
    private String goodsImagePath;
    private String productName;
    /**
     * A double here, while AllProduct.tuangouPrices is a String, so the same name needs different
     * handling in the two beans.
     */
    private double tuangouPrices; // 拼团价
    /**
     * Text: Integer.parseInt("3") gives 3 for arithmetic, and non-numeric text makes it throw
     * NumberFormatException.
     */
    private String tuangouCount; // 拼团所需人数

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getTuangouPrices() {
        return tuangouPrices;
    }

    public void setTuangouPrices(double tuangouPrices) {
        this.tuangouPrices = tuangouPrices;
    }

    public String getTuangouCount() {
        return tuangouCount;
    }

    public void setTuangouCount(String tuangouCount) {
        this.tuangouCount = tuangouCount;
    }
}
