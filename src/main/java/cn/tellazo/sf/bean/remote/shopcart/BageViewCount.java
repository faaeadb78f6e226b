package cn.tellazo.sf.bean.remote.shopcart;

/**
 * The number shown on the cart badge (shop/cartItem/getCount).
 */
public class BageViewCount {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
