/*
 * Wires CouponListActivity's views. The constructor looks up the list and the invalid-list text by
 * id, stores them in the target's fields, and routes clicks on btn_unuse_coupon to target.onClick
 * through a debouncing listener. unbind undoes all of this once; a second call throws
 * IllegalStateException.
 */
package cn.tellazo.sf.ui.order.my_coupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CouponListActivity_ViewBinding<T extends CouponListActivity> implements Unbinder {
  protected T target;

  private View view2131689811;

  @UiThread
  public CouponListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the text names the field in that error.
    target.rvCouponList = Utils.findRequiredViewAsType(source, R.id.rv_coupon_list, "field 'rvCouponList'", XRecyclerView.class);
    target.tvInvalidList = Utils.findRequiredViewAsType(source, R.id.tv_invalid_list, "field 'tvInvalidList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unuse_coupon, "method 'onClick'");
    view2131689811 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap is less likely to run onClick twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCouponList = null;
    target.tvInvalidList = null;

    // Clearing the listener drops the button's hold on the anonymous listener, which references
    // the target.
    view2131689811.setOnClickListener(null);
    view2131689811 = null;

    this.target = null;
  }
}
