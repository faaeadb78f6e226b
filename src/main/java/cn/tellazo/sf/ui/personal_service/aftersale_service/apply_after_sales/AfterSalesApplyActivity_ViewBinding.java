/*
 * Connects AfterSalesApplyActivity's annotated fields to views found under a layout root, and
 * routes five clickable views to its onClick. The constructor looks up each view by id, casts it
 * to the field's type, and for each clickable view keeps a reference and attaches a
 * DebouncingOnClickListener. unbind undoes this: it nulls every field, removes the listeners and
 * clears target. A second call throws IllegalStateException.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.AutoScrollView;

import com.zhy.autolayout.AutoLinearLayout;

public class AfterSalesApplyActivity_ViewBinding<T extends AfterSalesApplyActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields keep the clickable views so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View view2131689705;

  private View view2131689707;

  private View view2131689698;

  private View view2131689709;

  private View view2131689715;

  /**
   * Every lookup is a required one: a view missing from the layout, or of the wrong type, fails
   * here when binding runs, not later at first use.
   */
  @UiThread
  public AfterSalesApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivUnreceive = Utils.findRequiredViewAsType(source, R.id.iv_unreceive, "field 'ivUnreceive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_unreceive, "field 'llUnreceive' and method 'onClick'");
    target.llUnreceive = Utils.castView(view, R.id.ll_unreceive, "field 'llUnreceive'", AutoLinearLayout.class);
    view2131689705 = view;
    // Each clickable view gets its own debouncing listener that forwards to the single onClick.
    // That method tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.atll_shop_state = Utils.findRequiredViewAsType(source, R.id.atll_shop_state, "field 'atll_shop_state'", AutoLinearLayout.class);
    target.ivReceive = Utils.findRequiredViewAsType(source, R.id.iv_receive, "field 'ivReceive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_receive, "field 'llReceive' and method 'onClick'");
    target.llReceive = Utils.castView(view, R.id.ll_receive, "field 'llReceive'", AutoLinearLayout.class);
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'etProblem'", EditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    target.atScrollView = Utils.findRequiredViewAsType(source, R.id.atScrollView, "field 'atScrollView'", AutoScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_firstitem, "field 'tv_firstitem' and method 'onClick'");
    target.tv_firstitem = Utils.castView(view, R.id.tv_firstitem, "field 'tv_firstitem'", TextView.class);
    view2131689698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choicebecause, "field 'tv_choicebecause' and method 'onClick'");
    target.tv_choicebecause = Utils.castView(view, R.id.tv_choicebecause, "field 'tv_choicebecause'", TextView.class);
    view2131689709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_tuikuan = Utils.findRequiredViewAsType(source, R.id.et_tuikuan, "field 'et_tuikuan'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.write_showorder_gridview, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bt_apply, "field 'btApply' and method 'onClick'");
    target.btApply = Utils.castView(view, R.id.bt_apply, "field 'btApply'", Button.class);
    view2131689715 = view;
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
    // Guards against a second unbind, which would otherwise find the clickable-view fields already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUnreceive = null;
    target.llUnreceive = null;
    target.atll_shop_state = null;
    target.ivReceive = null;
    target.llReceive = null;
    target.etMobile = null;
    target.etProblem = null;
    target.tvWordCount = null;
    target.atScrollView = null;
    target.tv_firstitem = null;
    target.tv_choicebecause = null;
    target.et_tuikuan = null;
    target.mGridView = null;
    target.btApply = null;

    // Removing the listeners drops their references to target, so the views no longer hold the
    // activity.
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;
    view2131689698.setOnClickListener(null);
    view2131689698 = null;
    view2131689709.setOnClickListener(null);
    view2131689709 = null;
    view2131689715.setOnClickListener(null);
    view2131689715 = null;

    this.target = null;
  }
}
