/*
 * Connects the views of a ClassifyGoodsActivity layout to the activity's fields, in ButterKnife's
 * generated-binding form. The constructor looks up each required view by id and sets the field. It
 * also routes clicks on the return and message icons to target.onClick through a debouncing
 * listener. unbind reverses every step, must run at most once, and throws if called after the
 * bindings are cleared.
 */
package cn.tellazo.sf.ui.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class ClassifyGoodsActivity_ViewBinding<T extends ClassifyGoodsActivity> implements Unbinder {
    protected T target;

    /**
     * The clicked views are kept so unbind can detach their listeners.
     */
    private View view2131690108;

    private View view2131690111;

    @UiThread
    public ClassifyGoodsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is absent or has the wrong type; the message names
        // the field.
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_tosearch, "field 'llSearch'", LinearLayout.class);
        target.tabLClassifygood = Utils.findRequiredViewAsType(source, R.id.tabL_classifygood, "field 'tabLClassifygood'", TabLayout.class);
        target.vpClassify = Utils.findRequiredViewAsType(source, R.id.vp_classify, "field 'vpClassify'", ViewPager.class);
        target.ivScanning = Utils.findRequiredViewAsType(source, R.id.iv_classify, "field 'ivScanning'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'onClick'");
        target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
        view2131690108 = view;
        // DebouncingOnClickListener drops repeated taps on the same frame before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_message, "field 'ivHomeMessage' and method 'onClick'");
        target.ivHomeMessage = Utils.castView(view, R.id.iv_home_message, "field 'ivHomeMessage'", ImageView.class);
        view2131690111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of dereferencing cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llSearch = null;
        target.tabLClassifygood = null;
        target.vpClassify = null;
        target.ivScanning = null;
        target.ivReturn = null;
        target.ivHomeMessage = null;
        target.divider = null;

        // Listeners are cleared before the references are dropped, so the views stop calling into
        // the activity.
        view2131690108.setOnClickListener(null);
        view2131690108 = null;
        view2131690111.setOnClickListener(null);
        view2131690111 = null;

        this.target = null;
    }
}
