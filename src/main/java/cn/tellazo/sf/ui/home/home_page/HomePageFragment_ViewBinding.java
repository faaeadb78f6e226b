/*
 * Binds the fragment's seven view fields to views found by id in the inflated layout. The
 * constructor fills every field, and unbind sets each one back to null. unbind works once and
 * throws if it is called again.
 */
package cn.tellazo.sf.ui.home.home_page;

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

import com.synnapps.carouselview.CarouselView;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {

    /**
     * Kept so unbind can reach the same fragment; null means the bindings are already cleared.
     */
    protected T target;

    @UiThread
    public HomePageFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if a view with this id is missing or has the wrong type; the quoted field name
        // identifies it in the message.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.svHomePage = Utils.findRequiredViewAsType(source, R.id.sv_home_page, "field 'svHomePage'", AutoNestedScrollView.class);
        target.mCarouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'mCarouselView'", CarouselView.class);
        target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
        target.rvHotActi = Utils.findRequiredViewAsType(source, R.id.rv_hot_acti, "field 'rvHotActi'", RecyclerView.class);
        target.rvRecomment = Utils.findRequiredViewAsType(source, R.id.rv_new_recordment, "field 'rvRecomment'", RecyclerView.class);
        target.loadView = Utils.findRequiredViewAsType(source, R.id.loadView, "field 'loadView'", LoadMoreView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;
        target.svHomePage = null;
        target.mCarouselView = null;
        target.rvGroup = null;
        target.rvHotActi = null;
        target.rvRecomment = null;
        target.loadView = null;
        this.target = null;
    }
}
