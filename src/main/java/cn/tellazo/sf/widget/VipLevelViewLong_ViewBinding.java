/*
 * ButterKnife binding that fills VipLevelViewLong's progress bar and icon array from the inflated
 * layout when the view's constructor calls ButterKnife.bind. findRequiredViewAsType throws if an
 * id is missing or the view has another type. unbind nulls those fields and drops the target.
 */
package cn.tellazo.sf.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class VipLevelViewLong_ViewBinding<T extends VipLevelViewLong> implements Unbinder {
  protected T target;

  @UiThread
  public VipLevelViewLong_ViewBinding(T target, View source) {
    this.target = target;

    target.vip_progressbar = Utils.findRequiredViewAsType(source, R.id.vip_progressbar, "field 'vip_progressbar'", ProgressBar.class);
    // The array follows iv_level1 to iv_level5, the index order setLevel relies on.
    target.ivsLevel = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_level1, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level2, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level3, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level4, "field 'ivsLevel'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_level5, "field 'ivsLevel'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vip_progressbar = null;
    target.ivsLevel = null;

    this.target = null;
  }
}
