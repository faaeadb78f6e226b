package cn.tellazo.sf.bean.local;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Goods a list asks to put in the cart, posted with the "添加到购物车" bus event. Besides the
 * product id and quantity sent to the cart API it carries what the fly-to-cart animation shows:
 * the goods image and the view the flight starts from.
 */
public class HomeAddCart {
    private String pId;
    private String quantity;
    private Drawable drawable;
    private View view;

    public HomeAddCart(String pId, String quantity, Drawable drawable, View view) {
        this.pId = pId;
        this.quantity = quantity;
        this.drawable = drawable;
        this.view = view;
    }

    public String getpId() {
        return pId;
    }

    /**
     * A decimal integer string, for example "1".
     */
    public String getQuantity() {
        return quantity;
    }

    /**
     * The goods image; null when the list had not loaded it yet.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    public View getView() {
        return view;
    }
}
