/*
 * Binds CommonProblemActivity's tab layout, pager and contact button from its layout. Button
 * clicks go through a debouncing listener to its no-argument onClick, so a rapid double tap starts
 * one request rather than two. unbind nulls the three fields, detaches the listener from the saved
 * button, and may run only once.
 */
package cn.tellazo.sf.ui.personal_service.commom_problem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class CommonProblemActivity_ViewBinding<T extends CommonProblemActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the button view so its listener can be removed after the target's field is cleared.
   */
  private View view2131689960;

  @UiThread
  public CommonProblemActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tablayoutCommonproblem = Utils.findRequiredViewAsType(source, R.id.tablayout_commonproblem, "field 'tablayoutCommonproblem'", TabLayout.class);
    target.viewPagerCommonproblem = Utils.findRequiredViewAsType(source, R.id.viewPager_commonproblem, "field 'viewPagerCommonproblem'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bt_contact_service, "field 'btContactService' and method 'onClick'");
    target.btContactService = Utils.castView(view, R.id.bt_contact_service, "field 'btContactService'", Button.class);
    view2131689960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayoutCommonproblem = null;
    target.viewPagerCommonproblem = null;
    target.btContactService = null;

    view2131689960.setOnClickListener(null);
    view2131689960 = null;

    this.target = null;
  }
}
