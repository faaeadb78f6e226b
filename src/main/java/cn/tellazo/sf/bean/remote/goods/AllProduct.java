package cn.tellazo.sf.bean.remote.goods;

/**
 * One product (specification) of a goods item, as listed in the goods detail's allProduct.
 * Numbers arrive as text: parse store and the prices before comparing them.
 */
public class AllProduct {

    private String id;
    private String name;
    private String store; // stock left
    private String salePrice;
    private String tuangouPrices; // group-purchase price
    private String imgPath;
    private String productPropertyId; // id of the ProductProperty group this product belongs to
    private boolean check; // local: the product picked in the dialog, not sent by the server

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getTuangouPrices() {
        return tuangouPrices;
    }

    public void setTuangouPrices(String tuangouPrices) {
        this.tuangouPrices = tuangouPrices;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getProductPropertyId() {
        return productPropertyId;
    }

    public void setProductPropertyId(String productPropertyId) {
        this.productPropertyId = productPropertyId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
