/*
 * Holds the goods line shown for an after-sale case, with a getter and setter per field.
 */
package cn.tellazo.sf.bean.remote.order.aftersale;

/**
 * The order line an after-sale case is about.
 */
public class OrderItem {

    private String goodsName;
    private String productName;
    private String goodsImage;
    /**
     * The price is text while quantity is an int, so a line total needs the price parsed first:
     * "12.50" with quantity 2 gives 25.00.
     */
    private String productPrice;
    /**
     * Defaults to 0 when the response leaves it out.
     */
    private int quantity;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
