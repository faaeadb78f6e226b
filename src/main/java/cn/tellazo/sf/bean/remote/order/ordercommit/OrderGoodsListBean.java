package cn.tellazo.sf.bean.remote.order.ordercommit;

/**
 * One goods line of an unpaid order being paid again. Quantity and price come as text.
 */
public class OrderGoodsListBean {

    private String goodsName;
    private String productName;
    private String goodsImg;
    private String salePrice;
    private String quantity;
    private String memo; // the buyer's message, kept on the supplier's first goods line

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

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
