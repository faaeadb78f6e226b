/*
 * Holds a note text keyed by an integer cart id, through private fields with getters and setters.
 */
package cn.tellazo.sf.bean.remote.shopcart.tocarpay;

/**
 * 编辑留言Bean
 */
public class MemoBean {

    /**
     * Stays 0 until setCartId is called.
     */
    private int cartId;
    private String memo;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
