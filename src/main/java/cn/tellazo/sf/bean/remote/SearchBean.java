/*
 * Plain bean with a getter and setter per field and no logic. AllProduct's prices and stock arrive
 * as text, but the price and counts here are typed numbers, so they need no parsing.
 */
package cn.tellazo.sf.bean.remote;

/**
 * One goods row of the keyword search (home/search).
 */
public class SearchBean {

    /**
     * The same key that HeadlineBean and Material carry to open a goods page.
     */
    private String goodsSn;
    private String goodsImagePath; // comma-separated, the first one is shown
    private String name;
    private String title;
    /**
     * A double, so format it before showing it: after arithmetic a sum like 0.1 + 0.2 prints as
     * 0.30000000000000004.
     */
    private double salePrice;
    private String productName;
    private int productId;
    /**
     * Zero when the field is absent, since an int cannot be null.
     */
    private int salesCount;

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }
}
