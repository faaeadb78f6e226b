/*
 * Binds ApplyPlatformHandleActivity's views from its inflated layout into its fields, and sends
 * apply-button clicks to its onClick. The constructor must run on the UI thread once the layout
 * exists. unbind releases everything and may run only once; after it, the target holds none of
 * these views.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.FlowLayout;

public class ApplyPlatformHandleActivity_ViewBinding<T extends ApplyPlatformHandleActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the apply button view, so unbind can detach its listener after the target's field is
   * cleared.
   */
  private View view2131689715;

  @UiThread
  public ApplyPlatformHandleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type, so a layout change fails at bind time.
    target.etProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'etProblem'", EditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.write_showorder_gridview, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bt_apply, "field 'btApply' and method 'onClick'");
    target.btApply = Utils.castView(view, R.id.bt_apply, "field 'btApply'", Button.class);
    view2131689715 = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.flApplyReason = Utils.findRequiredViewAsType(source, R.id.fl_apply_reason, "field 'flApplyReason'", FlowLayout.class);
    target.tv_firstitem = Utils.findRequiredViewAsType(source, R.id.tv_firstitem, "field 'tv_firstitem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etProblem = null;
    target.tvWordCount = null;
    target.mGridView = null;
    target.btApply = null;
    target.flApplyReason = null;
    target.tv_firstitem = null;

    view2131689715.setOnClickListener(null);
    view2131689715 = null;

    this.target = null;
  }
}
