/*
 * Holds one goods record as a mutable, serializable data object: a flat set of scalar fields plus
 * one nested OneProductBean, a list of ProductListBean entries and a list of image strings. Every
 * accessor reads or writes its field directly, with no validation, conversion or copying. Values
 * therefore come back exactly as they were set, and fields never set keep Java defaults (0, 0.0,
 * false or null). Java serialization walks the whole object graph, which is why both nested bean
 * types are Serializable as well. toString descends into the same graph, so its output embeds the
 * nested beans' own dumps.
 */
package cn.tellazo.sf.ui.main.discover.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and bytes written under the earlier shape then fail to
 * deserialize with InvalidClassException. equals and hashCode are inherited, so two instances with
 * the same id are still distinct keys in sets and maps.
 */
public class GoodsListBean implements Serializable {

    private int id;
    /**
     * Both timestamps are raw long values with no unit handling here, while saleDate and
     * goodsDeliveryDate below are kept as strings, so callers must format the two kinds
     * differently.
     */
    private long createDate;
    private long modifyDate;
    private String name;
    private String specificationName;
    private int freezeStore;
    private String goodsImagePath;
    private String goodsSn;
    private String htmlPath;
    private int salesCount;
    private String goodsStatus;
    private String goodsLabels;
    /**
     * The sale price is a double, and priceShow is a separate String that nothing keeps in step
     * with it. toString prints the double as Java renders it, so a price of 10 appears as 10.0.
     */
    private double salePrice;
    /**
     * These two flags keep an is prefix in the field name, so their getters become isIsDiscount
     * and isIsSpecificationEnabled. java.beans introspection reads those getters as properties
     * named isDiscount and isSpecificationEnabled, which matches the setters.
     */
    private boolean isDiscount;
    private boolean isSpecificationEnabled;
    /**
     * store and freezeStore are independent ints. No code here checks that either one is
     * non-negative or ties one to the other.
     */
    private int store;
    private int supplierId;
    private int goodsCategoryId;
    private String priceShow;
    private int orderList;
    private String title;
    private String receiptPlace;
    private String servicePhone;
    private String serviceWeixin;
    private double serviceRate;
    private String nonDeliveryArea;
    private String saleDate;
    private int xgCount;
    private boolean xdKoujian;
    private int saleModel;
    private String rfId;
    private String goodsDeliveryDate;
    private String defaultImage;
    private String servicePhones;
    private String serviceWeixins;
    /**
     * The single nested product is null until set. It carries the same fields as each
     * ProductListBean entry but is a distinct type, so an entry cannot be assigned here without
     * copying its fields one by one.
     */
    private OneProductBean oneProduct;
    /**
     * The list is held by reference: the setter stores the caller's list and the getter hands back
     * that same list, so edits made through either side show up in this bean. To serialize, the
     * list implementation and every element must be Serializable, otherwise writing the bean
     * throws NotSerializableException.
     */
    private List<ProductListBean> productList;
    private List<String> imageList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public int getFreezeStore() {
        return freezeStore;
    }

    public void setFreezeStore(int freezeStore) {
        this.freezeStore = freezeStore;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsLabels() {
        return goodsLabels;
    }

    public void setGoodsLabels(String goodsLabels) {
        this.goodsLabels = goodsLabels;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public boolean isIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public boolean isIsSpecificationEnabled() {
        return isSpecificationEnabled;
    }

    public void setIsSpecificationEnabled(boolean isSpecificationEnabled) {
        this.isSpecificationEnabled = isSpecificationEnabled;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public int getGoodsCategoryId() {
        return goodsCategoryId;
    }

    public void setGoodsCategoryId(int goodsCategoryId) {
        this.goodsCategoryId = goodsCategoryId;
    }

    public String getPriceShow() {
        return priceShow;
    }

    public void setPriceShow(String priceShow) {
        this.priceShow = priceShow;
    }

    public int getOrderList() {
        return orderList;
    }

    public void setOrderList(int orderList) {
        this.orderList = orderList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReceiptPlace() {
        return receiptPlace;
    }

    public void setReceiptPlace(String receiptPlace) {
        this.receiptPlace = receiptPlace;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServiceWeixin() {
        return serviceWeixin;
    }

    public void setServiceWeixin(String serviceWeixin) {
        this.serviceWeixin = serviceWeixin;
    }

    public double getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(double serviceRate) {
        this.serviceRate = serviceRate;
    }

    public String getNonDeliveryArea() {
        return nonDeliveryArea;
    }

    public void setNonDeliveryArea(String nonDeliveryArea) {
        this.nonDeliveryArea = nonDeliveryArea;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public int getXgCount() {
        return xgCount;
    }

    public void setXgCount(int xgCount) {
        this.xgCount = xgCount;
    }

    public boolean isXdKoujian() {
        return xdKoujian;
    }

    public void setXdKoujian(boolean xdKoujian) {
        this.xdKoujian = xdKoujian;
    }

    public int getSaleModel() {
        return saleModel;
    }

    public void setSaleModel(int saleModel) {
        this.saleModel = saleModel;
    }

    public String getRfId() {
        return rfId;
    }

    public void setRfId(String rfId) {
        this.rfId = rfId;
    }

    public String getGoodsDeliveryDate() {
        return goodsDeliveryDate;
    }

    public void setGoodsDeliveryDate(String goodsDeliveryDate) {
        this.goodsDeliveryDate = goodsDeliveryDate;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getServicePhones() {
        return servicePhones;
    }

    public void setServicePhones(String servicePhones) {
        this.servicePhones = servicePhones;
    }

    public String getServiceWeixins() {
        return serviceWeixins;
    }

    public void setServiceWeixins(String serviceWeixins) {
        this.serviceWeixins = serviceWeixins;
    }

    public OneProductBean getOneProduct() {
        return oneProduct;
    }

    public void setOneProduct(OneProductBean oneProduct) {
        this.oneProduct = oneProduct;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Replaces the whole image list. Passing null makes getImageList return null, so readers must
     * check for null before iterating.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }


    /**
     * Builds a debug string by plain concatenation with no escaping, so a quote inside a value
     * prints as it is. A null string field prints as the text null inside the quotes, for example
     * name='null'. The nested bean and the lists print through their own toString, so a
     * productList with two entries shows as [ProductListBean{...}, ProductListBean{...}], and a
     * null list shows as null.
     */
    @Override
    public String toString() {
        return "GoodsListBean{" +
                "id=" + id +
                ", createDate=" + createDate +
                ", modifyDate=" + modifyDate +
                ", name='" + name + '\'' +
                ", specificationName='" + specificationName + '\'' +
                ", freezeStore=" + freezeStore +
                ", goodsImagePath='" + goodsImagePath + '\'' +
                ", goodsSn='" + goodsSn + '\'' +
                ", htmlPath='" + htmlPath + '\'' +
                ", salesCount=" + salesCount +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", goodsLabels='" + goodsLabels + '\'' +
                ", salePrice=" + salePrice +
                ", isDiscount=" + isDiscount +
                ", isSpecificationEnabled=" + isSpecificationEnabled +
                ", store=" + store +
                ", supplierId=" + supplierId +
                ", goodsCategoryId=" + goodsCategoryId +
                ", priceShow='" + priceShow + '\'' +
                ", orderList=" + orderList +
                ", title='" + title + '\'' +
                ", receiptPlace='" + receiptPlace + '\'' +
                ", servicePhone='" + servicePhone + '\'' +
                ", serviceWeixin='" + serviceWeixin + '\'' +
                ", serviceRate=" + serviceRate +
                ", nonDeliveryArea='" + nonDeliveryArea + '\'' +
                ", saleDate='" + saleDate + '\'' +
                ", xgCount=" + xgCount +
                ", xdKoujian=" + xdKoujian +
                ", saleModel=" + saleModel +
                ", rfId='" + rfId + '\'' +
                ", goodsDeliveryDate='" + goodsDeliveryDate + '\'' +
                ", defaultImage='" + defaultImage + '\'' +
                ", servicePhones='" + servicePhones + '\'' +
                ", serviceWeixins='" + serviceWeixins + '\'' +
                ", oneProduct=" + oneProduct +
                ", productList=" + productList +
                ", imageList=" + imageList +
                '}';
    }
}
