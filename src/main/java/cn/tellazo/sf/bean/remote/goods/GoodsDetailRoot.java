/*
 * Besides the status, the detail arrives in three parts: result, the allProduct list and the
 * productProperty groups. An AllProduct's productPropertyId matches a ProductProperty id, and that
 * match is how the two lists are joined.
 */
package cn.tellazo.sf.bean.remote.goods;

import java.util.List;

/**
 * Body of goods/goodsDetail. It comes without the usual envelope, so it carries errorCode and
 * message itself.
 */
public class GoodsDetailRoot {

    /**
     * A String compared by value, so "1" does not match "0001"; test with equals, not ==.
     */
    private String errorCode; // "0001" when the goods was found
    private String message;
    private Result result;
    /**
     * Null until the parser sets it, so check before iterating.
     */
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
