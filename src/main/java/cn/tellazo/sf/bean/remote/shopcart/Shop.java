package cn.tellazo.sf.bean.remote.shopcart;

import java.util.List;

/**
 * One shop (supplier) of the cart with its goods (shop/cartItem/showCart).
 */
public class Shop {

    private int id; // the supplierId
    private String nickName;
    private List<Product> productList;
    private boolean showCheck; // local: every product of the shop is ticked
    private boolean showDelete; // local: the shop row is in delete mode

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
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
