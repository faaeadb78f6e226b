/*
 * ButterKnife binding that fills VipLevelView's icon and divider arrays from the inflated layout
 * when the view's constructor calls ButterKnife.bind. Each lookup throws if its id is missing, or,
 * for the icons, if the view is not an ImageView. The dividers are only required to exist, so any
 * View type is accepted. unbind nulls both arrays and drops the target.
 */
package cn.tellazo.sf.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class VipLevelView_ViewBinding<T extends VipLevelView> implements Unbinder {
  protected T target;

  @UiThread
  public VipLevelView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivsLevel = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_level1, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level2, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level3, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level4, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level5, "field 'ivsLevel'", ImageView.class));
    // Each level's two dividers sit together, v_levelN_1 then v_levelN_2, at indexes 2(N-1) and
    // 2(N-1)+1, matching the pairs setLevel highlights.
    target.vsLevel = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.v_level1_1, "field 'vsLevel'"), 
        Utils.findRequiredView(source, R.id.v_level1_2, "field 'vsLevel'"), 
        Utils.findRequiredView(source, R.id.v_level2_1, "field 'vsLevel'"), 
        Utils.findRequiredView(source, R.id.v_level2_2, "field 'vsLevel'"), 
        Utils.findRequiredView(source, R.id.v_level3_1, "field 'vsLevel'"), 
        Utils.findRequiredView(source, R.id.v_level3_2, "field 'vsLevel'"), 
        Utils.findRequiredView(source, R.id.v_level4_1, "field 'vsLevel'"), 
        Utils.findRequiredView(source, R.id.v_level4_2, "field 'vsLevel'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivsLevel = null;
    target.vsLevel = null;

    this.target = null;
  }
}
