/*
 * Binds the fragment's five view fields to views found by id in the inflated layout, and clears
 * them again on unbind.
 */
package cn.tellazo.sf.ui.home.classify_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.AutoNestedScrollView;
import cn.tellazo.sf.widget.LoadMoreView;

public class HomeClassifyFragment_ViewBinding<T extends HomeClassifyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeClassifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.svHomeClassify = Utils.findRequiredViewAsType(source, R.id.sv_home_classify, "field 'svHomeClassify'", AutoNestedScrollView.class);
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.rvHotActi = Utils.findRequiredViewAsType(source, R.id.rv_hot_acti, "field 'rvHotActi'", RecyclerView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LoadMoreView.class);
  }

  /**
   * Nulls every bound field and then the target itself, so a second call throws because the target
   * is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.svHomeClassify = null;
    target.rvGroup = null;
    target.rvHotActi = null;
    target.loadView = null;

    this.target = null;
  }
}
