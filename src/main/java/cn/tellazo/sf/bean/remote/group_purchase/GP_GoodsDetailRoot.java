/*
 * Same shape as GoodsDetailRoot plus the list of members already in the group. It reuses
 * AllProduct and ProductProperty, so the same productPropertyId join applies. Result is not
 * imported, so it resolves to the group_purchase package's own class.
 */
package cn.tellazo.sf.bean.remote.group_purchase;

import cn.tellazo.sf.bean.remote.goods.AllProduct;
import cn.tellazo.sf.bean.remote.goods.ProductProperty;

import java.util.List;

/**
 * Body of tuangou/goodsDetail and tuangou/tuanGouDetail. It comes without the usual envelope, so
 * it carries errorCode and message itself.
 */
public class GP_GoodsDetailRoot {

    /**
     * Held as text, so both codes must be compared with equals. A code other than these two means
     * neither found nor ended.
     */
    private String errorCode; // "0001" found, "3001" the activity has ended
    private String message;
    private Result result;
    /**
     * With three entries the leader is index 0 and the other members are indexes 1 and 2; an empty
     * or null list has no leader.
     */
    private List<GP_Joined> joinedTuan; // the first entry is the leader
    private List<AllProduct> allProduct;
    private List<ProductProperty> productProperty;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<GP_Joined> getJoinedTuan() {
        return joinedTuan;
    }

    public void setJoinedTuan(List<GP_Joined> joinedTuan) {
        this.joinedTuan = joinedTuan;
    }

    public List<AllProduct> getAllProduct() {
        return allProduct;
    }

    public void setAllProduct(List<AllProduct> allProduct) {
        this.allProduct = allProduct;
    }

    public List<ProductProperty> getProductProperty() {
        return productProperty;
    }

    public void setProductProperty(List<ProductProperty> productProperty) {
        this.productProperty = productProperty;
    }
}
