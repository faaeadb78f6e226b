/*
 * Connects ClassifyActivity's annotated view fields to views found under source, and attaches
 * click listeners to the return and message views that forward to target.onClick(View). The
 * clicked views are kept in fields so that unbind can detach their listeners, null the target's
 * fields and drop the target. A second unbind throws IllegalStateException.
 */
package cn.tellazo.sf.ui.classify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class ClassifyActivity_ViewBinding<T extends ClassifyActivity> implements Unbinder {
  protected T target;

  private View view2131690108;

  private View view2131690111;

  @UiThread
  public ClassifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    target.ivScanning = Utils.findRequiredViewAsType(source, R.id.iv_classify, "field 'ivScanning'", ImageView.class);
    // The return view is both a field and a click target, so it is found once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    view2131690108 = view;
    // A debouncing listener is used so that rapid repeat taps are not all forwarded to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_tosearch, "field 'llSearch'", LinearLayout.class);
    // The message view has no field in the activity; it is looked up only for its click listener.
    view = Utils.findRequiredView(source, R.id.iv_home_message, "method 'onClick'");
    view2131690111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so unbinding twice fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvLeft = null;
    target.rvRight = null;
    target.ivScanning = null;
    target.ivReturn = null;
    target.llSearch = null;

    view2131690108.setOnClickListener(null);
    view2131690108 = null;
    view2131690111.setOnClickListener(null);
    view2131690111 = null;

    this.target = null;
  }
}
