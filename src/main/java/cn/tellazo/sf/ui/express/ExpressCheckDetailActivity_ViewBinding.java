/*
 * Binds the three views of ExpressCheckDetailActivity onto its fields and clears them again. The
 * constructor looks up each id in the source view and fails if a view is missing or has another
 * type. unbind sets the fields and the target to null, so calling unbind a second time throws.
 */
package cn.tellazo.sf.ui.express;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoRelativeLayout;

public class ExpressCheckDetailActivity_ViewBinding<T extends ExpressCheckDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExpressCheckDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_express_num = Utils.findRequiredViewAsType(source, R.id.tv_express_num, "field 'tv_express_num'", TextView.class);
    target.rv_logistics = Utils.findRequiredViewAsType(source, R.id.rv_logistics, "field 'rv_logistics'", RecyclerView.class);
    target.atrl_empty = Utils.findRequiredViewAsType(source, R.id.atrl_empty, "field 'atrl_empty'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_express_num = null;
    target.rv_logistics = null;
    target.atrl_empty = null;

    this.target = null;
  }
}
