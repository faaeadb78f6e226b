/*
 * Holds one goods record as public mutable fields and a toString that prints every field. Only id
 * and salePrice are numeric; counts and prices such as salesCount, store and priceShow stay as
 * text, so callers must parse them before doing arithmetic.
 */
package cn.tellazo.sf.bean.remote.order;

import java.util.Arrays;

public class Goods {

    /**
     * An int that defaults to 0 when never set, which toString prints as id=0, the same as a real
     * zero id.
     */
    public int id;
    public String createDate;
    public String modifyDate;
    public String name;
    public String specificationName;
    public String freezeStore;
    public String goodsImagePath;
    public String goodsSn;
    public String htmlPath;
    public String salesCount;
    public String goodsStatus;
    public String goodsLabels;
    /**
     * Plain int with a default of 0, so an unset price and a price of zero cannot be told apart.
     */
    public int salePrice;
    public String isDiscount;
    public String isSpecificationEnabled;
    public String store;
    public String supplierId;
    public String goodsCategoryId;
    public String priceShow;
    public String orderList;
    public String title;
    public String receiptPlace;
    public String servicePhone;
    public String serviceWeixin;
    public String serviceRate;
    public String nonDeliveryArea;
    public String saleDate;


    public String defaultImage;

    public String oneProduct;


    /**
     * Array fields print through Arrays.toString in toString, so their elements appear rather than
     * an identity hash, and a null array prints as null.
     */
    public String[] productList;

    public String[] servicePhones;
    public String[] serviceWeixins;




    public String[] imageList;
    @Override
    public String toString() {
        // Output order differs from declaration order: productList, defaultImage and the two
        // service arrays come after saleDate, and imageList is last; string fields are wrapped in
        // single quotes while numbers and arrays are not.
        return "Goods{" +
                "id=" + id +
                ", createDate='" + createDate + '\'' +
                ", modifyDate='" + modifyDate + '\'' +
                ", name='" + name + '\'' +
                ", specificationName='" + specificationName + '\'' +
                ", freezeStore='" + freezeStore + '\'' +
                ", goodsImagePath='" + goodsImagePath + '\'' +
                ", goodsSn='" + goodsSn + '\'' +
                ", htmlPath='" + htmlPath + '\'' +
                ", salesCount='" + salesCount + '\'' +
                ", goodsStatus='" + goodsStatus + '\'' +
                ", goodsLabels='" + goodsLabels + '\'' +
                ", salePrice=" + salePrice +
                ", isDiscount='" + isDiscount + '\'' +
                ", isSpecificationEnabled='" + isSpecificationEnabled + '\'' +
                ", store='" + store + '\'' +
                ", supplierId='" + supplierId + '\'' +
                ", goodsCategoryId='" + goodsCategoryId + '\'' +
                ", priceShow='" + priceShow + '\'' +
                ", orderList='" + orderList + '\'' +
                ", title='" + title + '\'' +
                ", receiptPlace='" + receiptPlace + '\'' +
                ", servicePhone='" + servicePhone + '\'' +
                ", serviceWeixin='" + serviceWeixin + '\'' +
                ", serviceRate='" + serviceRate + '\'' +
                ", nonDeliveryArea='" + nonDeliveryArea + '\'' +
                ", saleDate='" + saleDate + '\'' +
                ", productList=" + Arrays.toString(productList) +
                ", defaultImage='" + defaultImage + '\'' +
                ", servicePhones=" + Arrays.toString(servicePhones) +
                ", serviceWeixins=" + Arrays.toString(serviceWeixins) +
                ", oneProduct='" + oneProduct + '\'' +
                ", imageList=" + Arrays.toString(imageList) +
                '}';
    }
}
