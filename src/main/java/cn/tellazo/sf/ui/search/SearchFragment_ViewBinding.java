/*
 * Connects SearchFragment's annotated fields to views in source by id, and routes taps on the back
 * arrow, the search text, the clear-text button and the clear-history button to the fragment's
 * onClick. Each clickable view is kept in a field so unbind can detach its listener. unbind also
 * nulls every bound field and the target, and a second call throws. The clear-history view gets
 * only a listener, no fragment field.
 */
package cn.tellazo.sf.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.FlowLayout;

import com.zhy.autolayout.AutoLinearLayout;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which tests it to detect a repeated call.
   */
  protected T target;

  private View view2131690110;

  private View view2131690114;

  private View view2131689767;

  private View view2131690270;

  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout without any of these ids fails at bind time instead of later.
    target.rlRecordView = Utils.findRequiredView(source, R.id.rl_recordlayout, "field 'rlRecordView'");
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edit_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = Utils.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    view2131690110 = view;
    // Clicks pass through DebouncingOnClickListener, which ignores repeat clicks that arrive
    // before it resets, and then reach the shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cleanup, "field 'ivCleanUp' and method 'onClick'");
    target.ivCleanUp = Utils.castView(view, R.id.iv_cleanup, "field 'ivCleanUp'", ImageView.class);
    view2131690114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llHistoryWrap = Utils.findRequiredViewAsType(source, R.id.ll_historywrap, "field 'llHistoryWrap'", LinearLayout.class);
    target.flHistoryRecord = Utils.findRequiredViewAsType(source, R.id.fl_history_record, "field 'flHistoryRecord'", FlowLayout.class);
    target.flHotSearch = Utils.findRequiredViewAsType(source, R.id.fl_hot_search, "field 'flHotSearch'", FlowLayout.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_onback, "field 'ivOnback' and method 'onClick'");
    target.ivOnback = Utils.castView(view, R.id.iv_onback, "field 'ivOnback'", ImageView.class);
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVoiceIcon = Utils.findRequiredViewAsType(source, R.id.iv_voice_icon, "field 'ivVoiceIcon'", ImageView.class);
    // Only a listener is needed here, since onClick tells the views apart by id.
    view = Utils.findRequiredView(source, R.id.iv_clearhistory, "method 'onClick'");
    view2131690270 = view;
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
    // A repeated unbind throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRecordView = null;
    target.edit_search = null;
    target.tv_search = null;
    target.ivCleanUp = null;
    target.llHistoryWrap = null;
    target.flHistoryRecord = null;
    target.flHotSearch = null;
    target.llRecord = null;
    target.ivOnback = null;
    target.ivVoiceIcon = null;

    // Listeners are removed before the references are dropped, so these views no longer reach the
    // target after unbinding.
    view2131690110.setOnClickListener(null);
    view2131690110 = null;
    view2131690114.setOnClickListener(null);
    view2131690114 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;
    view2131690270.setOnClickListener(null);
    view2131690270 = null;

    this.target = null;
  }
}
