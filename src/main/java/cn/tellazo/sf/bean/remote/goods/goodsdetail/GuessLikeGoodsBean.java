/*
 * Carries one guessed-like goods entry with the same eighteen fields, accessors and toString
 * layout as GroupNameTopListBean, and is Serializable. It is a separate class, so a change made to
 * one does not reach the other. Accessors only store and return values, and unset primitives read
 * as zero while unset strings read as null.
 */
package cn.tellazo.sf.bean.remote.goods.goodsdetail;

import java.io.Serializable;

public class GuessLikeGoodsBean implements Serializable {

    private int id;                                                 //id
    private String goodsSn;                                         //套餐编号
    private String htmlPath;                                        //详情地址
    private String goodsImagePath;                                  //主图
    private String salesCount;                                      //销售数
    private String name;                                            //套餐名字
    /**
     * salePrice is the only price held as a double. A sale price of 0.0 looks the same as one that
     * was never assigned.
     */
    private double salePrice;                                       //价格
    private String priceShow;                                       //起售价格区间
    private String goodsLabels;                                     //关键词
    private String goodsCategoryId;                                 //品类id
    private String title;                                           //副标题

    /**
     * marketPrice is a String, unlike salePrice, so any price comparison or discount calculation
     * must parse it first and cope with null or non-numeric text.
     */
    private String marketPrice;

    /**
     * The image path and its height and width are independent strings. A caller laying out the
     * image has to parse both dimensions and decide what to do when either is null.
     */
    private String flowerImagePath;
    private String flowerImageHeight;
    private String flowerImageWidth;
    /**
     * productId is an int, so a missing product reads as 0. productName next to it is a string and
     * reads as null in the same case.
     */
    private int productId;
    private String productName;


    /**
     * Every setter in this class assigns its argument directly, with no range, null or format
     * check. Whatever the caller passes is what the getter later returns.
     */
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


    /**
     * 单品推荐
     */
    private String showImage;
    /**
     * showImage sits after the other accessors but is an ordinary field, and toString prints it
     * last.
     */
    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getShowImage() {
        return showImage;
    }



    /**
     * Builds one line in field declaration order, quoting strings and leaving numbers bare, so a
     * null string prints as 'null'. For example, id 7, name Sofa and salePrice 1500 give output
     * starting OtherGoods{id=7, and later name='Sofa' and salePrice=1500.0. The prefix is
     * OtherGoods, not this class's name.
     */
    @Override
    public String toString() {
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
