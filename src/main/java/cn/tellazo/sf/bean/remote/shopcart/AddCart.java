package cn.tellazo.sf.bean.remote.shopcart;

/**
 * Result of adding goods to the cart (shop/cartItem/addCart). The message is toasted.
 */
public class AddCart {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
