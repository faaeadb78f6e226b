/*
 * Goods detail record in private fields with getters and setters, covering the goods, its prices
 * and images, its supplier's profile and contacts, and flags such as the group-buy marker. Fields
 * are declared in several clusters, each with its accessors beside it. Array fields are stored and
 * returned as the same reference. toString reports only the core goods and supplier fields.
 */
package cn.tellazo.sf.bean.remote.goods;

import java.util.Arrays;

public class Result {

    /**
     * goodTag and isPreRefund are both strings, so any yes-or-no meaning in isPreRefund is left to
     * callers to parse.
     */
    private String goodTag;

    public String getGoodTag() {
        return goodTag;
    }

    public void setGoodTag(String goodTag) {
        this.goodTag = goodTag;
    }

    private String isPreRefund;

    public String getIsPreRefund() {
        return isPreRefund;
    }

    public void setIsPreRefund(String isPreRefund) {
        this.isPreRefund = isPreRefund;
    }

    /**
     * Its getter and setter pass the array by reference, as imgs does; null is stored as given.
     */
    private String[] inspectReportImageList;

    public String[] getInspectReportImageList() {
        return inspectReportImageList;
    }

    public void setInspectReportImageList(String[] inspectReportImageList) {
        this.inspectReportImageList = inspectReportImageList;
    }

    private String activityId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    private int id;
    private String name;
    /**
     * An int here, whereas OtherGoods keeps its salesCount as a String.
     */
    private int salesCount;
    private String priceShow;
    private String title;
    private String headPortraitPath;
    private String nickName;
    private String shopIntr;
    private int supplierId;
    private String introduction;
    private String goodsImagePath;
    /**
     * The numeric price; priceShow is separate text, and nothing keeps the two in step.
     */
    private double salePrice;
    private String goodsLables;
    private String defaultImage;
    private String[] imgs;

    //是否团购商品
    private boolean isTuangou;

    /**
     * A primitive boolean, so it reads false until set.
     */
    public boolean getIsTuangou() {
        return isTuangou;
    }

    public void setIsTuangou(boolean tuangou) {
        isTuangou = tuangou;
    }


    private String goodsLink;
    private String webCallParam;

    public String getGoodsLink() {
        return goodsLink;
    }

    public void setGoodsLink(String goodsLink) {
        this.goodsLink = goodsLink;
    }

    public String getWebCallParam() {
        return webCallParam;
    }

    public void setWebCallParam(String webCallParam) {
        this.webCallParam = webCallParam;
    }

    private String servicePhone;

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setPriceShow(String priceShow) {
        this.priceShow = priceShow;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHeadPortraitPath(String headPortraitPath) {
        this.headPortraitPath = headPortraitPath;
    }

    public String getHeadPortraitPath() {
        return headPortraitPath;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setShopIntr(String shopIntr) {
        this.shopIntr = shopIntr;
    }

    public String getShopIntr() {
        return shopIntr;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setGoodsLables(String goodsLables) {
        this.goodsLables = goodsLables;
    }

    public String getGoodsLables() {
        return goodsLables;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    /**
     * Returns the stored array itself, so edits made by a caller show up in this object.
     */
    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int xgCount;

    public int getXgCount() {
        return xgCount;
    }

    public void setXgCount(int xgCount) {
        this.xgCount = xgCount;
    }

    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        // Covers only the fields declared from id to imgs, under the label GoodDetailBean;
        // goodTag, isTuangou, notice and the other later fields never appear. imgs prints its
        // elements, e.g. imgs=[a.jpg, b.jpg], or imgs=null when unset.
        return "GoodDetailBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", salesCount=" + salesCount +
                ", priceShow='" + priceShow + '\'' +
                ", title='" + title + '\'' +
                ", headPortraitPath='" + headPortraitPath + '\'' +
                ", nickName='" + nickName + '\'' +
                ", shopIntr='" + shopIntr + '\'' +
                ", supplierId=" + supplierId +
                ", introduction='" + introduction + '\'' +
                ", goodsImagePath='" + goodsImagePath + '\'' +
                ", salePrice=" + salePrice +
                ", goodsLables='" + goodsLables + '\'' +
                ", defaultImage='" + defaultImage + '\'' +
                ", imgs=" + Arrays.toString(imgs) +
                '}';
    }

    /**
     * Declared after toString and absent from its output; an int whose codes are not defined in
     * this class.
     */
    private int saleModel;

    public int getSaleModel() {
        return saleModel;
    }

    public void setSaleModel(int saleModel) {
        this.saleModel = saleModel;
    }
}
