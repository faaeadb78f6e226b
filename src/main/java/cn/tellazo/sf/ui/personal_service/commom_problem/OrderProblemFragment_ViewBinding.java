/*
 * Wires OrderProblemFragment to its inflated layout. The constructor looks up twelve views by id,
 * stores them in the fragment's package-visible fields, and gives each of the three row layouts a
 * click listener that forwards to target.onClick with the clicked view. unbind clears those
 * fields, detaches the listeners and drops the target, so the fragment no longer holds views once
 * unbound. Each instance can be unbound once; a second call throws.
 */
package cn.tellazo.sf.ui.personal_service.commom_problem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

import com.zhy.autolayout.AutoRelativeLayout;

public class OrderProblemFragment_ViewBinding<T extends OrderProblemFragment> implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which also serves as the already-unbound
     * marker.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener from each row after the fragment's own field has
     * been nulled.
     */
    private View layoutProblem1View;
    private View layoutProblem2View;
    private View layoutProblem3View;

    @UiThread
    public OrderProblemFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field if the id is absent from
        // the layout or the view has another type, so a layout change fails at bind time rather
        // than as a later null.
        target.tvProblem1 = Utils.findRequiredViewAsType(source, R.id.tv_problem1, "field 'tvProblem1'", TextView.class);
        target.ivProblem1 = Utils.findRequiredViewAsType(source, R.id.iv_problem1, "field 'ivProblem1'", ImageView.class);
        // The row view is looked up once and reused for the field, the saved reference and the
        // listener.
        View view = Utils.findRequiredView(source, R.id.layout_problem1, "field 'layoutProblem1' and method 'onClick'");
        target.layoutProblem1 = Utils.castView(view, R.id.layout_problem1, "field 'layoutProblem1'", AutoRelativeLayout.class);
        layoutProblem1View = view;
        // The debouncing listener ignores further clicks until its re-enable step runs on the main
        // thread, so a fast double tap toggles the row once instead of opening and closing it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so onClick can pick the row by its id.
                target.onClick(p0);
            }
        });
        target.vsProblem1 = Utils.findRequiredViewAsType(source, R.id.vs_problem1, "field 'vsProblem1'", ViewStub.class);
        target.tvProblem2 = Utils.findRequiredViewAsType(source, R.id.tv_problem2, "field 'tvProblem2'", TextView.class);
        target.ivProblem2 = Utils.findRequiredViewAsType(source, R.id.iv_problem2, "field 'ivProblem2'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_problem2, "field 'layoutProblem2' and method 'onClick'");
        target.layoutProblem2 = Utils.castView(view, R.id.layout_problem2, "field 'layoutProblem2'", AutoRelativeLayout.class);
        layoutProblem2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vsProblem2 = Utils.findRequiredViewAsType(source, R.id.vs_problem2, "field 'vsProblem2'", ViewStub.class);
        target.tvProblem3 = Utils.findRequiredViewAsType(source, R.id.tv_problem3, "field 'tvProblem3'", TextView.class);
        target.ivProblem3 = Utils.findRequiredViewAsType(source, R.id.iv_problem3, "field 'ivProblem3'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_problem3, "field 'layoutProblem3' and method 'onClick'");
        target.layoutProblem3 = Utils.castView(view, R.id.layout_problem3, "field 'layoutProblem3'", AutoRelativeLayout.class);
        layoutProblem3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vsProblem3 = Utils.findRequiredViewAsType(source, R.id.vs_problem3, "field 'vsProblem3'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvProblem1 = null;
        target.ivProblem1 = null;
        target.layoutProblem1 = null;
        target.vsProblem1 = null;
        target.tvProblem2 = null;
        target.ivProblem2 = null;
        target.layoutProblem2 = null;
        target.vsProblem2 = null;
        target.tvProblem3 = null;
        target.ivProblem3 = null;
        target.layoutProblem3 = null;
        target.vsProblem3 = null;

        // Removing the listeners stops the anonymous classes, which capture target, from keeping
        // the fragment reachable through the views.
        layoutProblem1View.setOnClickListener(null);
        layoutProblem1View = null;
        layoutProblem2View.setOnClickListener(null);
        layoutProblem2View = null;
        layoutProblem3View.setOnClickListener(null);
        layoutProblem3View = null;

        // Marks the binding as cleared for the guard above.
        this.target = null;
    }
}
