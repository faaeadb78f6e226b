/*
 * Holds one goods line of a cart checkout with its cart id, display text, quantity and two
 * candidate unit prices.
 */
package cn.tellazo.sf.bean.remote.shopcart.carpay;

/**
 * One goods line of a cart checkout (pay/toCartPay). provincePrice replaces salePrice when the
 * address's province is regionFeatureProvinceName.
 */
public class OrderGoodsList {

    /**
     * An int, like Product.cartItemId, naming the cart line this checkout line came from.
     */
    private int cartId;
    private String goodsName;
    private String productName;
    private String goodsImg;
    private double salePrice;
    private int quantity;
    /**
     * Compared with the shipping address's province: with salePrice 12.0, provincePrice 10.0 and
     * quantity 3, a matching province gives 30.0, and any other province gives 36.0.
     */
    private String regionFeatureProvinceName;
    /**
     * Unlike GoodsInfo.provincePrice this is a double, so a missing value parses to 0.0 and cannot
     * be told apart from a real zero price.
     */
    private double provincePrice;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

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

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getRegionFeatureProvinceName() {
        return regionFeatureProvinceName;
    }

    public void setRegionFeatureProvinceName(String regionFeatureProvinceName) {
        this.regionFeatureProvinceName = regionFeatureProvinceName;
    }

    public double getProvincePrice() {
        return provincePrice;
    }

    public void setProvincePrice(double provincePrice) {
        this.provincePrice = provincePrice;
    }
}
