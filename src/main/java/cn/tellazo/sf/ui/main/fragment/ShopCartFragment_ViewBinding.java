/*
 * Binds ShopCartFragment's annotated view fields to views in the inflated layout and sends clicks
 * on four of them to its onClick. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. It keeps the four clickable views in fields so their listeners
 * can be detached later. unbind clears every bound field and listener and drops the target, and
 * calling it twice throws.
 */
package cn.tellazo.sf.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * T lets the binding serve the fragment or any subclass of it.
 */
public class ShopCartFragment_ViewBinding<T extends ShopCartFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the three below hold the clickable views (iv_selectall, bt_go, tv_all_edit,
   * bt_buy, as assigned in the constructor) only so unbind can detach their listeners.
   */
  private View view2131690291;

  private View view2131690297;

  private View view2131690285;

  private View view2131690293;

  @UiThread
  public ShopCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvShopcart = Utils.findRequiredViewAsType(source, R.id.rv_shopcart, "field 'rvShopcart'", XRecyclerView.class);
    target.rvShopcartRecommend = Utils.findRequiredViewAsType(source, R.id.rv_shopcart_recommend, "field 'rvShopcartRecommend'", DkRecyclerView.class);
    target.rv_nullshopcart_recommend = Utils.findRequiredViewAsType(source, R.id.rv_nullshopcart_recommend, "field 'rv_nullshopcart_recommend'", DkRecyclerView.class);
    View view;
    // Each view here is looked up once and then cast, because the same view is both a field and a
    // click source. The message names both in case of failure.
    view = Utils.findRequiredView(source, R.id.iv_selectall, "field 'ivSelectall' and method 'onClick'");
    target.ivSelectall = Utils.castView(view, R.id.iv_selectall, "field 'ivSelectall'", ImageView.class);
    view2131690291 = view;
    // Each of the four debounced listeners forwards to the same onClick, which tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvAllcount = Utils.findRequiredViewAsType(source, R.id.tv_allcount, "field 'tvAllcount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_go, "field 'btGo' and method 'onClick'");
    target.btGo = Utils.castView(view, R.id.bt_go, "field 'btGo'", Button.class);
    view2131690297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_edit, "field 'tvAllEdit' and method 'onClick'");
    target.tvAllEdit = Utils.castView(view, R.id.tv_all_edit, "field 'tvAllEdit'", TextView.class);
    view2131690285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llShopcartBottom = Utils.findRequiredViewAsType(source, R.id.ll_shopcart_bottom, "field 'llShopcartBottom'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onClick'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    view2131690293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.layout_nullshopcart = Utils.findRequiredViewAsType(source, R.id.layout_nullshopcart, "field 'layout_nullshopcart'", AutoLinearLayout.class);
    target.ll_recommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'll_recommend'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that is already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rvShopcart = null;
    target.rvShopcartRecommend = null;
    target.rv_nullshopcart_recommend = null;
    target.ivSelectall = null;
    target.tvAllcount = null;
    target.btGo = null;
    target.tvAllEdit = null;
    target.llShopcartBottom = null;
    target.btBuy = null;
    target.layout_nullshopcart = null;
    target.ll_recommend = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment.
    view2131690291.setOnClickListener(null);
    view2131690291 = null;
    view2131690297.setOnClickListener(null);
    view2131690297 = null;
    view2131690285.setOnClickListener(null);
    view2131690285 = null;
    view2131690293.setOnClickListener(null);
    view2131690293 = null;

    // Clearing target arms the guard at the top of unbind.
    this.target = null;
  }
}
