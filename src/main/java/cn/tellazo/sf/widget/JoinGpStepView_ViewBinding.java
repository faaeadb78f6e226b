/*
 * Connects a JoinGpStepView to the six step views found under a source view, and later releases
 * them. The constructor fills the target's fields, unbind clears them, and unbind may be called
 * only once per binding.
 */
package cn.tellazo.sf.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tellazo.sf.R;

public class JoinGpStepView_ViewBinding<T extends JoinGpStepView> implements Unbinder {
    protected T target;

    @UiThread
    public JoinGpStepView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view has a different type, so
        // the inflated layout must contain all six ids.
        target.ivStep1 = Utils.findRequiredViewAsType(source, R.id.iv_step1, "field 'ivStep1'", ImageView.class);
        target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tvStep1'", TextView.class);
        target.ivStep2 = Utils.findRequiredViewAsType(source, R.id.iv_step2, "field 'ivStep2'", ImageView.class);
        target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tvStep2'", TextView.class);
        target.ivStep3 = Utils.findRequiredViewAsType(source, R.id.iv_step3, "field 'ivStep3'", ImageView.class);
        target.tvStep3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tvStep3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivStep1 = null;
        target.tvStep1 = null;
        target.ivStep2 = null;
        target.tvStep2 = null;
        target.ivStep3 = null;
        target.tvStep3 = null;

        this.target = null;
    }
}
