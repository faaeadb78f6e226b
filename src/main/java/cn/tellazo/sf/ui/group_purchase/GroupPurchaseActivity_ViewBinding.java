/*
 * Connects GroupPurchaseActivity to its inflated layout with Butter Knife. The constructor looks
 * up six required views by id and stores them in the activity's fields. It also attaches a
 * DebouncingOnClickListener to fl_my_gp that forwards to the activity's onClick. That view is kept
 * in view2131689903 so that unbind can detach its listener. unbind then nulls every field it set
 * and may run only once.
 */
package cn.tellazo.sf.ui.group_purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;
import cn.tellazo.sf.widget.BarrageView;

import com.synnapps.carouselview.CarouselView;

/**
 * 全民火拼
 */

public class GroupPurchaseActivity_ViewBinding<T extends GroupPurchaseActivity> implements Unbinder {
    protected T target;
    private View view2131689903;

    @UiThread
    public GroupPurchaseActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so layout ids and fields must stay in step.
        target.mCarouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'mCarouselView'", CarouselView.class);
        target.barrageView = Utils.findRequiredViewAsType(source, R.id.top, "field 'barrageView'", BarrageView.class);
        target.vbMyGp = Utils.findRequiredViewAsType(source, R.id.vb_my_gp, "field 'vbMyGp'", TextView.class);
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
        View view;
        // fl_my_gp has no field in the activity; only this binding keeps a reference to it.
        view = Utils.findRequiredView(source, R.id.fl_my_gp, "method 'onClick'");
        view2131689903 = view;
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
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCarouselView = null;
        target.barrageView = null;
        target.vbMyGp = null;
        target.tablayout = null;
        target.viewpager = null;
        target.coordinatorlayout = null;
        // Removing the listener drops the listener's reference to the activity.
        view2131689903.setOnClickListener(null);
        view2131689903 = null;
        this.target = null;
    }
}
