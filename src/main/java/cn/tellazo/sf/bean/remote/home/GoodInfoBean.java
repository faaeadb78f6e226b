/*
 * Holds one goods record as plain mutable state: each setter stores its argument unchanged and
 * each getter returns it, with no validation, copying or derived values. Because the class
 * implements Serializable and every field is a primitive or a String, an instance can go through
 * Java serialization as a whole. Fields that were never set keep Java defaults, so the ints read
 * 0, salePrice reads 0.0 and every String reads null.
 */
package cn.tellazo.sf.bean.remote.home;

import java.io.Serializable;

public class GoodInfoBean implements Serializable {

    /**
     * id and productId are separate ints with separate accessors, and nothing here keeps them
     * equal, so setting one leaves the other as it was.
     */
    private int id;
    private String goodsSn;
    private String htmlPath;
    private String goodsImagePath;
    private int salesCount;
    private String name;
    /**
     * The sale price is held twice, as the number salePrice and as the String priceShow, and
     * neither setter updates the other, so a caller that changes one must also set the other to
     * keep them in step.
     */
    private double salePrice;
    private String priceShow;
    private String goodsLabels;
    private String goodsCategoryId;
    private String title;
    /**
     * marketPrice is a String here while salePrice is a double, so any comparison or arithmetic
     * between them needs the caller to parse the market price first, for example turning "29.9"
     * into 29.9.
     */
    private String marketPrice;
    private String flowerImagePath;
    /**
     * Image height and width are also Strings, so layout code must parse them before use, and an
     * unset field reaches that code as null rather than 0.
     */
    private String flowerImageHeight;
    private String flowerImageWidth;
    private int productId;
    private String productName;
    private String showImage;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setPriceShow(String priceShow) {
        this.priceShow = priceShow;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public void setGoodsLabels(String goodsLabels) {
        this.goodsLabels = goodsLabels;
    }

    public String getGoodsLabels() {
        return goodsLabels;
    }

    public void setGoodsCategoryId(String goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setFlowerImagePath(String flowerImagePath) {
        this.flowerImagePath = flowerImagePath;
    }

    public String getFlowerImagePath() {
        return flowerImagePath;
    }

    public void setFlowerImageHeight(String flowerImageHeight) {
        this.flowerImageHeight = flowerImageHeight;
    }

    public String getFlowerImageHeight() {
        return flowerImageHeight;
    }

    public void setFlowerImageWidth(String flowerImageWidth) {
        this.flowerImageWidth = flowerImageWidth;
    }

    public String getFlowerImageWidth() {
        return flowerImageWidth;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getShowImage() {
        return showImage;
    }
}
