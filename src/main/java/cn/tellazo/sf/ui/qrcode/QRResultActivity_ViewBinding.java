/*
 * Binds the result activity's web view field to the view with id wv_scan_result when constructed
 * from the root view. unbind clears that field and the stored target.
 */
package cn.tellazo.sf.ui.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.DKWebView;

public class QRResultActivity_ViewBinding<T extends QRResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QRResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_scan_result, "field 'webView'", DKWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
