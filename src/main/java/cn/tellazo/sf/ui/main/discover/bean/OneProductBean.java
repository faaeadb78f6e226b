/*
 * Holds one product variant as a mutable, serializable record of identifiers, prices, stock
 * counts, flags and text fields. Each getter returns its field as stored and each setter
 * overwrites it, with no checks or conversions and no dependence between calls. Prices are split
 * across types: sale and cost prices are doubles, while the market, group and province prices are
 * strings. Unset fields keep Java defaults, so a freshly created bean reports id 0, false flags
 * and null strings.
 */
package cn.tellazo.sf.ui.main.discover.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID, the JVM derives the stream identifier from the class layout, so any
 * field change breaks reading of bytes stored under the earlier layout. Equality is object
 * identity, because equals and hashCode are not overridden.
 */
public class OneProductBean implements Serializable {

    private int id;
    private long createDate;
    private long modifyDate;
    private String name;
    private String productSn;
    private int freezeStore;
    /**
     * Because the field names start with is, the getters are named isIsDefault and isIsMarketable,
     * and bean introspection exposes them as the properties isDefault and isMarketable.
     */
    private boolean isDefault;
    private boolean isMarketable;
    private String productSku;
    private String specificationName;
    /**
     * marketPrice is kept as a String while salePrice and costPrice are doubles, so comparing or
     * subtracting them needs a parse first. A null or non-numeric market price must be handled by
     * the caller.
     */
    private String marketPrice;
    private double salePrice;
    private double costPrice;
    private int store;
    private int goodsId;
    private String imgPath;
    private String tuangouPrices;
    private boolean isSaleModel;
    /**
     * The quantity is text, not a number, so arithmetic on it needs parsing first, and the caller
     * must handle an empty or null value.
     */
    private String cartQuantity;
    private String orderSn;
    private String productPropertyId;
    /**
     * The accessors are getPStatus and setPStatus. java.beans keeps a name whose first two letters
     * are capitals unchanged, so introspection sees a property called PStatus rather than pStatus.
     */
    private int pStatus;
    private String provincePrice;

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

    public String getProductSn() {
        return productSn;
    }

    public void setProductSn(String productSn) {
        this.productSn = productSn;
    }

    public int getFreezeStore() {
        return freezeStore;
    }

    public void setFreezeStore(int freezeStore) {
        this.freezeStore = freezeStore;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isIsMarketable() {
        return isMarketable;
    }

    public void setIsMarketable(boolean isMarketable) {
        this.isMarketable = isMarketable;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTuangouPrices() {
        return tuangouPrices;
    }

    public void setTuangouPrices(String tuangouPrices) {
        this.tuangouPrices = tuangouPrices;
    }

    public boolean isIsSaleModel() {
        return isSaleModel;
    }

    public void setIsSaleModel(boolean isSaleModel) {
        this.isSaleModel = isSaleModel;
    }

    public String getCartQuantity() {
        return cartQuantity;
    }

    public void setCartQuantity(String cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getProductPropertyId() {
        return productPropertyId;
    }

    public void setProductPropertyId(String productPropertyId) {
        this.productPropertyId = productPropertyId;
    }

    public int getPStatus() {
        return pStatus;
    }

    public void setPStatus(int pStatus) {
        this.pStatus = pStatus;
    }

    public String getProvincePrice() {
        return provincePrice;
    }

    public void setProvincePrice(String provincePrice) {
        this.provincePrice = provincePrice;
    }


    /**
     * Concatenates every field into one line, quoting strings without escaping. A null string
     * prints as 'null', and a double such as 5 prints as 5.0.
     */
    @Override
    public String toString() {
        return "OneProductBean{" +
                "id=" + id +
                ", createDate=" + createDate +
                ", modifyDate=" + modifyDate +
                ", name='" + name + '\'' +
                ", productSn='" + productSn + '\'' +
                ", freezeStore=" + freezeStore +
                ", isDefault=" + isDefault +
                ", isMarketable=" + isMarketable +
                ", productSku='" + productSku + '\'' +
                ", specificationName='" + specificationName + '\'' +
                ", marketPrice='" + marketPrice + '\'' +
                ", salePrice=" + salePrice +
                ", costPrice=" + costPrice +
                ", store=" + store +
                ", goodsId=" + goodsId +
                ", imgPath='" + imgPath + '\'' +
                ", tuangouPrices='" + tuangouPrices + '\'' +
                ", isSaleModel=" + isSaleModel +
                ", cartQuantity='" + cartQuantity + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", productPropertyId='" + productPropertyId + '\'' +
                ", pStatus=" + pStatus +
                ", provincePrice='" + provincePrice + '\'' +
                '}';
    }
}
