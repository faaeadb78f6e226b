/*
 * Full-screen two-page guide: the first page shows until iv_i_know is tapped, which switches to
 * the second page and starts its animation, and iv_try_now closes the guide. onCreateDialog builds
 * the dialog and finds the page views, onClick switches between them, and the overridden dismiss
 * notifies an optional listener after closing.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 首页引导弹窗：先显示第一页，点击后显示第二页并播放动图
 */
public class PointOutDialog extends DialogFragment implements View.OnClickListener {
    AutoFrameLayout flFirst;
    AutoLinearLayout ll_second;
    GifView gif;
    OnDismissListener onDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_dialog);
        dialog.setContentView(R.layout.activity_point_out);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT in both directions makes the window cover the screen; it is applied to the
        // window's current attributes after setContentView.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        flFirst = (AutoFrameLayout) dialog.findViewById(R.id.fl_first);
        ll_second = (AutoLinearLayout) dialog.findViewById(R.id.ll_second);
        gif = (GifView) dialog.findViewById(R.id.gif);
        // The animation is paused here and played only from the iv_i_know click, so it starts when
        // the second page becomes visible.
        gif.pause();

        dialog.findViewById(R.id.iv_try_now).setOnClickListener(this);
        dialog.findViewById(R.id.iv_i_know).setOnClickListener(this);

        flFirst.setVisibility(View.VISIBLE);
        ll_second.setVisibility(View.GONE);
        return dialog;
    }

    @Override
    public void dismiss() {
        // The listener runs after super.dismiss, so the dialog is already closing when it is
        // notified; it fires on dismiss() calls such as the one from the iv_try_now click.
        super.dismiss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();

        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_i_know:
                flFirst.setVisibility(View.GONE);
                ll_second.setVisibility(View.VISIBLE);
                gif.play();
                break;
            case R.id.iv_try_now:
                this.dismiss();
                break;
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }


}
