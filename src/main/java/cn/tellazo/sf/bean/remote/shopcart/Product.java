/*
 * Holds one cart line as parsed from the server plus two flags that the cart screen sets itself;
 * price and quantity together give the line's cost.
 */
package cn.tellazo.sf.bean.remote.shopcart;

/**
 * One goods line in the cart, inside its Shop (shop/cartItem/showCart).
 */
public class Product {

    /**
     * The id of this cart line, separate from goodsSn, which is the goods' own serial and may be
     * the same on several lines.
     */
    private int cartItemId; // the cartId sent to update, remove and pay
    private String goodsSn;
    private String goodsName;
    private String goodsImageUrl;
    private String spcName; // the chosen specification
    /**
     * Kept as a double, so arithmetic on prices can pick up binary rounding: 0.1 times 3 gives
     * 0.30000000000000004, so round to two places before showing a total.
     */
    private double salePrice;
    private int quantity;
    /**
     * A positive limit caps quantity, so a limit of 3 allows at most 3; nothing in this class
     * checks it.
     */
    private int xgCount; // purchase limit, 0 means none
    /**
     * Both local flags default to false, so each freshly parsed line starts unticked and out of
     * delete mode.
     */
    private boolean showCheck; // local: ticked in the cart
    private boolean showDelete; // local: the shop row is in delete mode

    public int getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(int cartItemId) {
        this.cartItemId = cartItemId;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getSpcName() {
        return spcName;
    }

    public void setSpcName(String spcName) {
        this.spcName = spcName;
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

    public int getXgCount() {
        return xgCount;
    }

    public void setXgCount(int xgCount) {
        this.xgCount = xgCount;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
