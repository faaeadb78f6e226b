/*
 * Holds one recommended goods shown under the cart, with its identifiers, names, price and image.
 */
package cn.tellazo.sf.bean.remote.shopcart;

/**
 * A goods recommended under the cart (the goods group named by shop/cartItem/findGroup).
 */
public class ShopCartRecommend {

    /**
     * Two identifiers: goodsSn is text, and productId is an int that defaults to 0 when absent.
     */
    private String goodsSn;
    /**
     * name and productName are separate fields; only JSON keys that match these field names fill
     * them.
     */
    private String name;
    private int productId;
    private String productName;
    /**
     * Defaults to 0.0 when absent, which cannot be told apart from a real zero price.
     */
    private double salePrice;
    private String showImage;

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }
}
