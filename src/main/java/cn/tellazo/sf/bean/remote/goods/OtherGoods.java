/*
 * Serializable goods record kept in private fields, each with one getter and one setter that store
 * and return values unchanged. Besides the core goods fields, it carries a market price, a flower
 * image with its size, and a separate product id, name and image. toString prints every field,
 * quoting strings and printing numbers bare.
 */
package cn.tellazo.sf.bean.remote.goods;

import java.io.Serializable;

public class OtherGoods implements Serializable {

    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int id;
    private String goodsSn;
    private String htmlPath;
    private String goodsImagePath;
    /**
     * Kept as a String, unlike salePrice, so any numeric handling of the count is left to callers.
     */
    private String salesCount;
    private String name;
    /**
     * The only price held as a number; priceShow and marketPrice are strings, and nothing here
     * keeps the three in step.
     */
    private double salePrice;
    private String priceShow;
    private String goodsLabels;
    private String goodsCategoryId;
    private String title;

    /**
     * A String, so it is never parsed or compared with salePrice in this class.
     */
    private String marketPrice;

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    private String flowerImagePath;
    /**
     * Height and width are strings; a caller needing sizes must parse them and handle null or
     * non-numeric text.
     */
    private String flowerImageHeight;
    private String flowerImageWidth;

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

    /**
     * Independent of id; the two are set separately and never compared here.
     */
    private int productId;
    private String productName;
    private String showImage;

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

    public void setSalesCount(String salesCount) {
        this.salesCount = salesCount;
    }

    public String getSalesCount() {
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

    @Override
    public String toString() {
        // Example output fragment: id=7, name='Rose', salePrice=12.5; a null string field prints
        // as name='null'.
        return "OtherGoods{" +
                "id=" + id +
                ", goodsSn='" + goodsSn + '\'' +
                ", htmlPath='" + htmlPath + '\'' +
                ", goodsImagePath='" + goodsImagePath + '\'' +
                ", salesCount='" + salesCount + '\'' +
                ", name='" + name + '\'' +
                ", salePrice=" + salePrice +
                ", priceShow='" + priceShow + '\'' +
                ", goodsLabels='" + goodsLabels + '\'' +
                ", goodsCategoryId='" + goodsCategoryId + '\'' +
                ", title='" + title + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", flowerImagePath='" + flowerImagePath + '\'' +
                ", flowerImageHeight='" + flowerImageHeight + '\'' +
                ", flowerImageWidth='" + flowerImageWidth + '\'' +
                ", productId=" + productId +
                ", productName='" + productName + '\'' +
                ", showImage='" + showImage + '\'' +
                '}';
    }
}
