/*
 * Holds the single goods line of a buy-now order with its normal price and an optional province
 * price.
 */
package cn.tellazo.sf.bean.remote.order.orderdetail;

/**
 * The goods of a buy-now order (pay/toBuyNow). provincePrice replaces salePrice when the
 * address's province is regionFeatureProvinceName.
 */
public class GoodsInfo {

    private String goodsImg;
    private String goodsName;
    private String productName;
    /**
     * A double, while provincePrice is text, so each needs its own handling before the two are
     * compared or one replaces the other.
     */
    private double salePrice;
    private int quantity;
    private String regionFeatureProvinceName;
    /**
     * Check for empty text before parsing, because Double.parseDouble throws NumberFormatException
     * on it. For example, salePrice 10.0 and provincePrice "8.5" with a matching province give 8.5
     * each, so quantity 2 costs 17.0 instead of 20.0.
     */
    private String provincePrice; // a number as text, may be empty

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getRegionFeatureProvinceName() {
        return regionFeatureProvinceName;
    }

    public void setRegionFeatureProvinceName(String regionFeatureProvinceName) {
        this.regionFeatureProvinceName = regionFeatureProvinceName;
    }

    public String getProvincePrice() {
        return provincePrice;
    }

    public void setProvincePrice(String provincePrice) {
        this.provincePrice = provincePrice;
    }
}
