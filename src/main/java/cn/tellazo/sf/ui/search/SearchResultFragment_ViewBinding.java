/*
 * Connects SearchResultFragment to its layout with ButterKnife. The constructor finds each view by
 * id, casts it to the field's type, stores it on the fragment, and wires five views' clicks to the
 * fragment's onClick. unbind undoes this, nulling the fragment's view fields and removing the
 * click listeners, and it may run only once.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

public class SearchResultFragment_ViewBinding<T extends SearchResultFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Clickable views are kept here so that unbind can remove their listeners even after the
   * fragment's fields are cleared.
   */
  private View ivToggleView;

  private View tvSortAllView;

  private View tvSalecountSortView;

  private View llPriceSortView;

  private View ivOnbackView;

  @UiThread
  public SearchResultFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the layout lacks the id or
    // the view has the wrong type, so a layout edit shows up at binding time.
    target.llSearchEmpty = Utils.findRequiredViewAsType(source, R.id.ll_search_empty, "field 'llSearchEmpty'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edit_search'", EditText.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_toggle, "field 'ivToggle' and method 'onClick'");
    target.ivToggle = Utils.castView(view, R.id.iv_toggle, "field 'ivToggle'", ImageView.class);
    ivToggleView = view;
    // The debouncing listener drops a click that follows another too closely, then passes the view
    // to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sort_all, "field 'tvSortAll' and method 'onClick'");
    target.tvSortAll = Utils.castView(view, R.id.tv_sort_all, "field 'tvSortAll'", TextView.class);
    tvSortAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_salecount_sort, "field 'tvSalecountSort' and method 'onClick'");
    target.tvSalecountSort = Utils.castView(view, R.id.tv_salecount_sort, "field 'tvSalecountSort'", TextView.class);
    tvSalecountSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivComprehensiveDesc = Utils.findRequiredViewAsType(source, R.id.iv_comprehensive_desc, "field 'ivComprehensiveDesc'", ImageView.class);
    target.ivSaleDesc = Utils.findRequiredViewAsType(source, R.id.iv_sale_desc, "field 'ivSaleDesc'", ImageView.class);
    target.tvPriceTag = Utils.findRequiredViewAsType(source, R.id.tv_price_tag, "field 'tvPriceTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_price_sort, "field 'llPriceSort' and method 'onClick'");
    target.llPriceSort = Utils.castView(view, R.id.ll_price_sort, "field 'llPriceSort'", AutoRelativeLayout.class);
    llPriceSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPriceDesc = Utils.findRequiredViewAsType(source, R.id.iv_price_desc, "field 'ivPriceDesc'", ImageView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_searchresult, "field 'rvSearchResult'", XRecyclerView.class);
    // The back button has a click handler but no field, so only its view reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_onback, "method 'onClick'");
    ivOnbackView = view;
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
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's references lets the view hierarchy be released while the fragment
    // itself lives on.
    target.llSearchEmpty = null;
    target.edit_search = null;
    target.tv_search = null;
    target.ivToggle = null;
    target.tvSortAll = null;
    target.tvSalecountSort = null;
    target.ivComprehensiveDesc = null;
    target.ivSaleDesc = null;
    target.tvPriceTag = null;
    target.llPriceSort = null;
    target.ivPriceDesc = null;
    target.rvSearchResult = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which
    // reference the fragment.
    ivToggleView.setOnClickListener(null);
    ivToggleView = null;
    tvSortAllView.setOnClickListener(null);
    tvSortAllView = null;
    tvSalecountSortView.setOnClickListener(null);
    tvSalecountSortView = null;
    llPriceSortView.setOnClickListener(null);
    llPriceSortView = null;
    ivOnbackView.setOnClickListener(null);
    ivOnbackView = null;

    this.target = null;
  }
}
