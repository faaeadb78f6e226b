/*
 * Holds one recommended goods entry as plain mutable state, and is Serializable. Each field has a
 * setter and a getter that only store or return the value, with no checks or conversion. id,
 * productId and salePrice are primitives, so an unset one reads as zero rather than null. The
 * other values, including counts, prices and image sizes, are strings and read as null until
 * assigned. toString renders every field on one line for logging.
 */
package cn.tellazo.sf.bean.remote.goods.goodsdetail;

import java.io.Serializable;

public class GroupNameTopListBean implements Serializable {

    /**
     * 组品牌推荐
     */
    private int id; //id
    private String goodsSn; //套餐编号
    private String htmlPath; //详情地址
    private String goodsImagePath; //主图
    private String salesCount; //销售数
    private String name; //套餐名字
    /**
     * salePrice is a double, while marketPrice and priceShow are strings, so only this price can
     * go straight into arithmetic without parsing.
     */
    private double salePrice; //价格
    private String priceShow; //起售价格区间
    private String goodsLabels; //关键词
    private String goodsCategoryId; //品类id
    private String title; //副标题

    /**
     * marketPrice is kept as a String even though salePrice above is a double, so comparing the
     * two prices means parsing this value first and handling null when it was never set.
     */
    private String marketPrice;

    /**
     * The flower image path, height and width are three separate strings that nothing ties
     * together, so a caller sizing the image must parse both dimensions and handle null for each.
     */
    private String flowerImagePath;
    private String flowerImageHeight;
    private String flowerImageWidth;
    /**
     * A productId of 0 cannot be told apart from one that was never set, since an int field starts
     * at zero.
     */
    private int productId;
    private String productName;

    /**
     * Setters here store the argument as given, so a negative id or a null string is kept without
     * complaint.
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
     * showImage is declared apart from the other fields but is stored and printed the same way,
     * and it is the last entry in toString.
     */
    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getShowImage() {
        return showImage;
    }


    /**
     * Writes the fields in declaration order: primitives appear bare, strings are wrapped in
     * single quotes, and a null string shows as 'null'. For example, with id 5, goodsSn A1 and
     * salePrice 99, the output starts OtherGoods{id=5, goodsSn='A1', and salePrice prints as 99.0
     * because it is a double. The prefix is OtherGoods rather than this class's name, so search
     * logs for that text.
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
