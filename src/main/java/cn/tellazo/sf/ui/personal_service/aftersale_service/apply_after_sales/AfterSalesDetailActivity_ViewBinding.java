/*
 * Wires an after-sales detail screen's views and click handlers onto an AfterSalesDetailActivity,
 * then tears that wiring down again. The constructor looks up every required view in the given
 * root by resource id, casts it and stores it in the matching field of the target. Five clickable
 * views also get a debouncing listener that calls the target's single onClick(View). unbind()
 * reverses this by nulling each field, detaching those listeners and dropping the target, so it
 * may run only once per binding.
 */
package cn.tellazo.sf.ui.personal_service.aftersale_service.apply_after_sales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * The type parameter lets the same binding serve AfterSalesDetailActivity or any subclass of it,
 * writing into the package-visible fields that the activity declares.
 */
public class AfterSalesDetailActivity_ViewBinding<T extends AfterSalesDetailActivity> implements Unbinder {
  /**
   * Set for the whole life of the binding and nulled by unbind(), which uses null here to detect a
   * second call.
   */
  protected T target;

  /**
   * This and the next four fields keep the raw clickable views so unbind() can remove their
   * listeners after the target's fields have been cleared.
   */
  private View applyPlatformView;

  private View applyAgainView;

  private View contactMerchantView;

  private View applyCancelView;

  private View agreeView;

  /**
   * Must run on the UI thread, and must run after the activity's content view exists, because
   * every lookup is required and fails when the id is absent from source.
   */
  @UiThread
  public AfterSalesDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType both finds and type-checks the view; the quoted string is used
    // only to describe the field in the failure message.
    target.tvApplyTop = Utils.findRequiredViewAsType(source, R.id.tv_apply_top, "field 'tvApplyTop'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.llPlatformService = Utils.findRequiredViewAsType(source, R.id.ll_platform_service, "field 'llPlatformService'", AutoLinearLayout.class);
    target.tvRefundOrder = Utils.findRequiredViewAsType(source, R.id.tv_refund_order, "field 'tvRefundOrder'", TextView.class);
    target.tvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tvRefundTime'", TextView.class);
    target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
    target.tvMerchantName = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tvMerchantName'", TextView.class);
    target.tvReceiveState = Utils.findRequiredViewAsType(source, R.id.tv_receive_state, "field 'tvReceiveState'", TextView.class);
    target.tvAftersalesReason = Utils.findRequiredViewAsType(source, R.id.tv_aftersales_reason, "field 'tvAftersalesReason'", TextView.class);
    target.tvAftersalesExplain = Utils.findRequiredViewAsType(source, R.id.tv_aftersales_explain, "field 'tvAftersalesExplain'", TextView.class);
    target.tvApplyNumber = Utils.findRequiredViewAsType(source, R.id.tv_apply_number, "field 'tvApplyNumber'", TextView.class);
    target.atll_prove = Utils.findRequiredViewAsType(source, R.id.atll_prove, "field 'atll_prove'", AutoLinearLayout.class);
    target.ivProve1 = Utils.findRequiredViewAsType(source, R.id.iv_prove1, "field 'ivProve1'", ImageView.class);
    target.ivProve2 = Utils.findRequiredViewAsType(source, R.id.iv_prove2, "field 'ivProve2'", ImageView.class);
    target.ivProve3 = Utils.findRequiredViewAsType(source, R.id.iv_prove3, "field 'ivProve3'", ImageView.class);
    // Clickable views are fetched as plain View first so the same reference can be kept for
    // unbind(); castView then checks it against the field's declared type.
    View view = Utils.findRequiredView(source, R.id.tv_apply_platform, "field 'tv_apply_platform' and method 'onClick'");
    target.tv_apply_platform = Utils.castView(view, R.id.tv_apply_platform, "field 'tv_apply_platform'", TextView.class);
    applyPlatformView = view;
    // The debouncing listener suppresses a rapid repeat click. All five clickable views forward to
    // the same target.onClick, so the passed view is the only way that method can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_again, "field 'tv_apply_again' and method 'onClick'");
    target.tv_apply_again = Utils.castView(view, R.id.tv_apply_again, "field 'tv_apply_again'", TextView.class);
    applyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_contact_merchant, "field 'llContactMerchant' and method 'onClick'");
    target.llContactMerchant = Utils.castView(view, R.id.ll_contact_merchant, "field 'llContactMerchant'", AutoLinearLayout.class);
    contactMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_cancel, "field 'tv_apply_cancel' and method 'onClick'");
    target.tv_apply_cancel = Utils.castView(view, R.id.tv_apply_cancel, "field 'tv_apply_cancel'", TextView.class);
    applyCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOverdue = Utils.findRequiredViewAsType(source, R.id.tv_overdue, "field 'tvOverdue'", TextView.class);
    target.tv_modifyAmout = Utils.findRequiredViewAsType(source, R.id.tv_modifyAmout, "field 'tv_modifyAmout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tv_agree' and method 'onClick'");
    target.tv_agree = Utils.castView(view, R.id.tv_agree, "field 'tv_agree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a LinearLayout with no listener, so taps on it never reach onClick through this
    // binding.
    target.tv_noaggree = Utils.findRequiredViewAsType(source, R.id.tv_noaggree, "field 'tv_noaggree'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here rather than hitting null listener views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvApplyTop = null;
    target.iv_header = null;
    target.tvResult = null;
    target.llPlatformService = null;
    target.tvRefundOrder = null;
    target.tvRefundTime = null;
    target.tvRefundMoney = null;
    target.tvMerchantName = null;
    target.tvReceiveState = null;
    target.tvAftersalesReason = null;
    target.tvAftersalesExplain = null;
    target.tvApplyNumber = null;
    target.atll_prove = null;
    target.ivProve1 = null;
    target.ivProve2 = null;
    target.ivProve3 = null;
    target.tv_apply_platform = null;
    target.tv_apply_again = null;
    target.tvApplyTime = null;
    target.llContactMerchant = null;
    target.tv_apply_cancel = null;
    target.tvOverdue = null;
    target.tv_modifyAmout = null;
    target.tv_agree = null;
    target.tv_noaggree = null;

    // Removing each listener breaks the link from the view back to the target, whose onClick the
    // anonymous listener captured.
    applyPlatformView.setOnClickListener(null);
    applyPlatformView = null;
    applyAgainView.setOnClickListener(null);
    applyAgainView = null;
    contactMerchantView.setOnClickListener(null);
    contactMerchantView = null;
    applyCancelView.setOnClickListener(null);
    applyCancelView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;

    // Clearing the target last makes any later unbind() fail at the guard above.
    this.target = null;
  }
}
