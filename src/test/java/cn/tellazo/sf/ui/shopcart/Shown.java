package cn.tellazo.sf.ui.shopcart;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.stub.host.AppHost;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/**
 * What the checkout tests look for on a screen: a text shown, the list row that shows it, the dialog on top.
 */
public class Shown {

    /** Logs the first user in and opens the main shell, which hands the user the server's coupons. */
    public static Activity main(AppHost host) {
        AppHost.logIn("13800138000", "abc123456");
        Activity main = host.startMain();
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("新人专享券")));
        return main;
    }

    /** The main shell's cart tab with the server's cart on it. */
    public static Activity cartTab(AppHost host) {
        Activity main = main(host);
        main.findViewById(R.id.ll_tab_3).performClick();
        assertTrue(host.until(5000, () -> AppHost.texts(main).contains("田园农场")));
        return main;
    }

    /** Selects the whole cart and checks it out (each click waits a frame: ButterKnife takes one click a frame). */
    public static Activity checkout(AppHost host, Activity main) {
        host.idle(0);
        main.findViewById(R.id.iv_selectall).performClick();
        host.idle(0);
        main.findViewById(R.id.bt_buy).performClick();
        Activity confirm = host.next(1000);
        assertTrue(host.until(5000, () -> AppHost.texts(confirm).contains("田园农场")));
        return confirm;
    }

    /** Picks the coupon of this name from the checkout's coupon list, and is back on the checkout. */
    public static void coupon(AppHost host, Activity confirm, String name) {
        host.idle(0);
        confirm.findViewById(R.id.tv_coupon).performClick();
        row(root(host.next(1000)), name).performClick();
        assertTrue(host.until(1000, () -> host.top() == confirm));
    }

    /** The first visible TextView under root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows this text (the list's child that holds it). */
    public static View row(View root, String text) {
        View view = text(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The window of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
