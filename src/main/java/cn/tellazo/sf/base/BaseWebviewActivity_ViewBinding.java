/*
 * ButterKnife binding for BaseWebviewActivity. The constructor finds R.id.wb in source and stores
 * it in target.wb, failing if the view is missing or of the wrong type. unbind clears both the
 * field and the target.
 */
package cn.tellazo.sf.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.DKWebView;

public class BaseWebviewActivity_ViewBinding<T extends BaseWebviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWebviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wb = Utils.findRequiredViewAsType(source, R.id.wb, "field 'wb'", DKWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wb = null;

    this.target = null;
  }
}
