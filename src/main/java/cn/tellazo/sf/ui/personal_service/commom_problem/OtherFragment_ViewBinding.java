/*
 * Connects OtherFragment to its layout. The constructor assigns the four views to the fragment's
 * fields and makes the row layout call target.onClick() through a debouncing listener. unbind
 * clears those fields, removes the listener and forgets the target, and a second unbind throws
 * IllegalStateException.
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

public class OtherFragment_ViewBinding<T extends OtherFragment> implements Unbinder {
    protected T target;

    /**
     * Held separately so unbind can still reach the row after target.layoutOther has been nulled.
     */
    private View layoutOtherView;

    @UiThread
    public OtherFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
        target.ivOther = Utils.findRequiredViewAsType(source, R.id.iv_other, "field 'ivOther'", ImageView.class);
        // Looked up once, then used both as the field value and as the listener host.
        View view = Utils.findRequiredView(source, R.id.layout_other, "field 'layoutOther' and method 'onClick'");
        target.layoutOther = Utils.castView(view, R.id.layout_other, "field 'layoutOther'", AutoRelativeLayout.class);
        layoutOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The no-argument onClick is called, so the clicked view is not passed on.
                target.onClick();
            }
        });
        target.vsOther = Utils.findRequiredViewAsType(source, R.id.vs_other, "field 'vsOther'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOther = null;
        target.ivOther = null;
        target.layoutOther = null;
        target.vsOther = null;

        // Detaching lets the fragment captured by the listener be collected even if the view
        // outlives the binding.
        layoutOtherView.setOnClickListener(null);
        layoutOtherView = null;

        this.target = null;
    }
}
