/*
 * Connects a BottomTabGroupV2 to the views under a source view: the constructor looks up each tab
 * icon and label by id into the target's fields and arrays, and gives the five tab containers
 * click listeners that pass the clicked view to target.onClick. unbind() reverses this by nulling
 * the fields, removing the listeners and dropping the target, so it can succeed only once.
 */
package cn.tellazo.sf.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoLinearLayout;

public class BottomTabGroupV2_ViewBinding<T extends BottomTabGroupV2> implements Unbinder {
  /**
   * Null after unbind(), which is how a second unbind() is detected.
   */
  protected T target;

  /**
   * Container views are held so unbind() can remove their click listeners; only ll_tab_5 is also
   * stored on the target.
   */
  private View llTab5View;

  private View llTab1View;

  private View llTab2View;

  private View llTab3View;

  private View llTab4View;

  /**
   * Must run on the UI thread. Each required lookup throws IllegalStateException naming the quoted
   * field or method when its id is missing or has the wrong type, so every listed id must exist
   * under source.
   */
  @UiThread
  public BottomTabGroupV2_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivTab1 = Utils.findRequiredViewAsType(source, R.id.iv_tab_1, "field 'ivTab1'", ImageView.class);
    target.ivTab2 = Utils.findRequiredViewAsType(source, R.id.iv_tab_2, "field 'ivTab2'", ImageView.class);
    target.ivTab3 = Utils.findRequiredViewAsType(source, R.id.iv_tab_3, "field 'ivTab3'", ImageView.class);
    target.ivTab4 = Utils.findRequiredViewAsType(source, R.id.iv_tab_4, "field 'ivTab4'", ImageView.class);
    target.ivTab5 = Utils.findRequiredViewAsType(source, R.id.iv_tab_5, "field 'ivTab5'", ImageView.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'tvTab3'", TextView.class);
    target.tvTab4 = Utils.findRequiredViewAsType(source, R.id.tv_tab_4, "field 'tvTab4'", TextView.class);
    target.tvTab5 = Utils.findRequiredViewAsType(source, R.id.tv_tab_5, "field 'tvTab5'", TextView.class);
    View view;
    // ll_tab_5 is looked up once and serves both as the llTab5 field and as a click target, hence
    // the combined description.
    view = Utils.findRequiredView(source, R.id.ll_tab_5, "field 'llTab5' and method 'onClick'");
    target.llTab5 = Utils.castView(view, R.id.ll_tab_5, "field 'llTab5'", AutoLinearLayout.class);
    llTab5View = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and hands the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The other four containers are only click targets, not fields of the target.
    view = Utils.findRequiredView(source, R.id.ll_tab_1, "method 'onClick'");
    llTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_2, "method 'onClick'");
    llTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_3, "method 'onClick'");
    llTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_4, "method 'onClick'");
    llTab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The arrays come from fresh lookups of the same ids, so ivTabs[0] is the same view as ivTab1,
    // and so on to the fifth.
    target.ivTabs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_tab_1, "field 'ivTabs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_tab_2, "field 'ivTabs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_tab_3, "field 'ivTabs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_tab_4, "field 'ivTabs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_tab_5, "field 'ivTabs'", ImageView.class));
    target.tvTabs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tvTabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tvTabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_tab_3, "field 'tvTabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_tab_4, "field 'tvTabs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_tab_5, "field 'tvTabs'", TextView.class));
  }

  /**
   * Subclasses that override unbind() must call this one.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTab1 = null;
    target.ivTab2 = null;
    target.ivTab3 = null;
    target.ivTab4 = null;
    target.ivTab5 = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.tvTab4 = null;
    target.tvTab5 = null;
    target.llTab5 = null;
    target.ivTabs = null;
    target.tvTabs = null;

    // Removing the listeners stops the containers from calling into the target after unbinding.
    llTab5View.setOnClickListener(null);
    llTab5View = null;

    llTab1View.setOnClickListener(null);
    llTab1View = null;

    llTab2View.setOnClickListener(null);
    llTab2View = null;

    llTab3View.setOnClickListener(null);
    llTab3View = null;

    llTab4View.setOnClickListener(null);
    llTab4View = null;


    this.target = null;
  }
}
