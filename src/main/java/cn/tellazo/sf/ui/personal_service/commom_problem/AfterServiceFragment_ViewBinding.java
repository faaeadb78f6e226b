/*
 * Wires AfterServiceFragment's twenty-four fields to views in its layout. Clicks on the six row
 * containers go to its onClick along with the clicked view, which the fragment uses to tell rows
 * apart. Binding runs row by row: text, icon, the row with its listener, then the stub. unbind
 * reverses this by nulling every field, detaching each of the six listeners and dropping the
 * target, and it may run only once.
 */
package cn.tellazo.sf.ui.personal_service.commom_problem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoRelativeLayout;

public class AfterServiceFragment_ViewBinding<T extends AfterServiceFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * This and the five fields after it keep the row views that carry listeners, one per row from
   * one to six. unbind can then remove each listener even after the fragment's own fields are
   * nulled.
   */
  private View view2131690208;

  private View view2131690212;

  private View view2131690216;

  private View view2131690220;

  private View view2131690224;

  private View view2131690228;

  /**
   * Must run on the UI thread with the inflated fragment view as source. A missing id or wrong
   * type throws with the quoted field name, so a broken layout fails here rather than on the first
   * click.
   */
  @UiThread
  public AfterServiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvAfterservice1 = Utils.findRequiredViewAsType(source, R.id.tv_afterservice1, "field 'tvAfterservice1'", TextView.class);
    target.ivAfterservice1 = Utils.findRequiredViewAsType(source, R.id.iv_afterservice1, "field 'ivAfterservice1'", ImageView.class);
    // Fetched as a plain View first because the same object fills the field and gets the listener;
    // castView then checks that it is an AutoRelativeLayout.
    view = Utils.findRequiredView(source, R.id.layout_afterservice1, "field 'layoutAfterservice1' and method 'onClick'");
    target.layoutAfterservice1 = Utils.castView(view, R.id.layout_afterservice1, "field 'layoutAfterservice1'", AutoRelativeLayout.class);
    // Saved before the listener is attached, so unbind holds a reference that does not depend on
    // the target's field.
    view2131690208 = view;
    // Debounced so a quick double tap does not open the row and then immediately close it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, since the fragment switches on its id to find which
        // row's four views to toggle.
        target.onClick(p0);
      }
    });
    target.vsAfterservice1 = Utils.findRequiredViewAsType(source, R.id.vs_afterservice1, "field 'vsAfterservice1'", ViewStub.class);
    // Rows two to six repeat the same four steps with their own ids and their own saved view
    // fields.
    target.tvAfterservice2 = Utils.findRequiredViewAsType(source, R.id.tv_afterservice2, "field 'tvAfterservice2'", TextView.class);
    target.ivAfterservice2 = Utils.findRequiredViewAsType(source, R.id.iv_afterservice2, "field 'ivAfterservice2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_afterservice2, "field 'layoutAfterservice2' and method 'onClick'");
    target.layoutAfterservice2 = Utils.castView(view, R.id.layout_afterservice2, "field 'layoutAfterservice2'", AutoRelativeLayout.class);
    view2131690212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vsAfterservice2 = Utils.findRequiredViewAsType(source, R.id.vs_afterservice2, "field 'vsAfterservice2'", ViewStub.class);
    target.tvAfterservice3 = Utils.findRequiredViewAsType(source, R.id.tv_afterservice3, "field 'tvAfterservice3'", TextView.class);
    target.ivAfterservice3 = Utils.findRequiredViewAsType(source, R.id.iv_afterservice3, "field 'ivAfterservice3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_afterservice3, "field 'layoutAfterservice3' and method 'onClick'");
    target.layoutAfterservice3 = Utils.castView(view, R.id.layout_afterservice3, "field 'layoutAfterservice3'", AutoRelativeLayout.class);
    view2131690216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vsAfterservice3 = Utils.findRequiredViewAsType(source, R.id.vs_afterservice3, "field 'vsAfterservice3'", ViewStub.class);
    target.tvAfterservice4 = Utils.findRequiredViewAsType(source, R.id.tv_afterservice4, "field 'tvAfterservice4'", TextView.class);
    target.ivAfterservice4 = Utils.findRequiredViewAsType(source, R.id.iv_afterservice4, "field 'ivAfterservice4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_afterservice4, "field 'layoutAfterservice4' and method 'onClick'");
    target.layoutAfterservice4 = Utils.castView(view, R.id.layout_afterservice4, "field 'layoutAfterservice4'", AutoRelativeLayout.class);
    view2131690220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vsAfterservice4 = Utils.findRequiredViewAsType(source, R.id.vs_afterservice4, "field 'vsAfterservice4'", ViewStub.class);
    target.tvAfterservice5 = Utils.findRequiredViewAsType(source, R.id.tv_afterservice5, "field 'tvAfterservice5'", TextView.class);
    target.ivAfterservice5 = Utils.findRequiredViewAsType(source, R.id.iv_afterservice5, "field 'ivAfterservice5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_afterservice5, "field 'layoutAfterservice5' and method 'onClick'");
    target.layoutAfterservice5 = Utils.castView(view, R.id.layout_afterservice5, "field 'layoutAfterservice5'", AutoRelativeLayout.class);
    view2131690224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vsAfterservice5 = Utils.findRequiredViewAsType(source, R.id.vs_afterservice5, "field 'vsAfterservice5'", ViewStub.class);
    target.tvAfterservice6 = Utils.findRequiredViewAsType(source, R.id.tv_afterservice6, "field 'tvAfterservice6'", TextView.class);
    target.ivAfterservice6 = Utils.findRequiredViewAsType(source, R.id.iv_afterservice6, "field 'ivAfterservice6'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_afterservice6, "field 'layoutAfterservice6' and method 'onClick'");
    target.layoutAfterservice6 = Utils.castView(view, R.id.layout_afterservice6, "field 'layoutAfterservice6'", AutoRelativeLayout.class);
    view2131690228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vsAfterservice6 = Utils.findRequiredViewAsType(source, R.id.vs_afterservice6, "field 'vsAfterservice6'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the fragment outlive its view without holding the old view
    // hierarchy.
    target.tvAfterservice1 = null;
    target.ivAfterservice1 = null;
    target.layoutAfterservice1 = null;
    target.vsAfterservice1 = null;
    target.tvAfterservice2 = null;
    target.ivAfterservice2 = null;
    target.layoutAfterservice2 = null;
    target.vsAfterservice2 = null;
    target.tvAfterservice3 = null;
    target.ivAfterservice3 = null;
    target.layoutAfterservice3 = null;
    target.vsAfterservice3 = null;
    target.tvAfterservice4 = null;
    target.ivAfterservice4 = null;
    target.layoutAfterservice4 = null;
    target.vsAfterservice4 = null;
    target.tvAfterservice5 = null;
    target.ivAfterservice5 = null;
    target.layoutAfterservice5 = null;
    target.vsAfterservice5 = null;
    target.tvAfterservice6 = null;
    target.ivAfterservice6 = null;
    target.layoutAfterservice6 = null;
    target.vsAfterservice6 = null;

    // The anonymous listeners capture target, so leaving them attached would keep the fragment
    // reachable from each row view. That is why they are removed from the saved views.
    view2131690208.setOnClickListener(null);
    view2131690208 = null;
    view2131690212.setOnClickListener(null);
    view2131690212 = null;
    view2131690216.setOnClickListener(null);
    view2131690216 = null;
    view2131690220.setOnClickListener(null);
    view2131690220 = null;
    view2131690224.setOnClickListener(null);
    view2131690224 = null;
    view2131690228.setOnClickListener(null);
    view2131690228 = null;

    // After this, onClick can no longer be reached through these views, and any further unbind
    // call throws.
    this.target = null;
  }
}
