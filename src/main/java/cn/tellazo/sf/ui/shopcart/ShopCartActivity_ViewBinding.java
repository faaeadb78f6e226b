/*
 * Binds the cart screen's views to its fields by id and sends taps on the select-all icon, go
 * button, edit label and buy button to its onClick. Each required lookup throws an exception
 * naming the field when the layout lacks that id or holds another view type. The four clickable
 * views are kept so unbind can remove their listeners. unbind then nulls the screen's fields and
 * its own target, and a second call throws.
 */
package cn.tellazo.sf.ui.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.DkRecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ShopCartActivity_ViewBinding<T extends ShopCartActivity> implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View ivSelectallView;

  private View btGoView;

  private View tvAllEditView;

  private View btBuyView;

  @UiThread
  public ShopCartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvShopcart = Utils.findRequiredViewAsType(source, R.id.rv_shopcart, "field 'rvShopcart'", XRecyclerView.class);
    target.rvShopcartRecommend = Utils.findRequiredViewAsType(source, R.id.rv_shopcart_recommend, "field 'rvShopcartRecommend'", DkRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_selectall, "field 'ivSelectall' and method 'onClick'");
    target.ivSelectall = Utils.castView(view, R.id.iv_selectall, "field 'ivSelectall'", ImageView.class);
    ivSelectallView = view;
    // A debouncing listener: after one click is delivered, further clicks on any debouncing
    // listener are ignored until the main thread re-enables them, so a double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAllcount = Utils.findRequiredViewAsType(source, R.id.tv_allcount, "field 'tvAllcount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_go, "field 'btGo' and method 'onClick'");
    target.btGo = Utils.castView(view, R.id.bt_go, "field 'btGo'", Button.class);
    btGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_edit, "field 'tvAllEdit' and method 'onClick'");
    target.tvAllEdit = Utils.castView(view, R.id.tv_all_edit, "field 'tvAllEdit'", TextView.class);
    tvAllEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llShopcartBottom = Utils.findRequiredViewAsType(source, R.id.ll_shopcart_bottom, "field 'llShopcartBottom'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onClick'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    btBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and home icons are bound as plain fields with no listener here, because the screen
    // sets their listeners in its own init.
    target.ivOnback = Utils.findRequiredViewAsType(source, R.id.iv_onback, "field 'ivOnback'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.layout_nullshopcart = Utils.findRequiredViewAsType(source, R.id.layout_nullshopcart, "field 'layout_nullshopcart'", AutoLinearLayout.class);
    target.rv_nullshopcart_recommend = Utils.findRequiredViewAsType(source, R.id.rv_nullshopcart_recommend, "field 'rv_nullshopcart_recommend'", RecyclerView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released with the layout even if the screen object
    // stays alive.
    target.rvShopcart = null;
    target.rvShopcartRecommend = null;
    target.ivSelectall = null;
    target.tvAllcount = null;
    target.btGo = null;
    target.tvAllEdit = null;
    target.llShopcartBottom = null;
    target.btBuy = null;
    target.ivOnback = null;
    target.ivHome = null;
    target.layout_nullshopcart = null;
    target.rv_nullshopcart_recommend = null;
    target.llRecommend = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // point back to the screen.
    ivSelectallView.setOnClickListener(null);
    ivSelectallView = null;
    btGoView.setOnClickListener(null);
    btGoView = null;
    tvAllEditView.setOnClickListener(null);
    tvAllEditView = null;
    btBuyView.setOnClickListener(null);
    btBuyView = null;

    this.target = null;
  }
}
