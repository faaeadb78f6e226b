/*
 * The theme is chosen in onCreate, the title bar is removed while the view is built, and the
 * window is sized in onStart, once it exists. The listener given through setOnTipsListener
 * receives the button choice before the dialog closes.
 */
package cn.tellazo.sf.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Before an after-sale application: the user may first contact the merchant
 * (OnTipsListener.onContanct) or go on and apply (OnTipsListener.applyAftersale). Either closes the
 * dialog.
 */
public class ConfimAftersaleDialogFragment extends DialogFragment implements View.OnClickListener {
    private OnTipsListener onTipsListener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is shown as an ordinary fragment rather than as
        // a dialog, hence the check; on a screen 1080 pixels wide the dialog is 864 pixels wide.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 80% of the screen width, as high as its content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_aftersale, container);
        view.findViewById(R.id.tv_contact).setOnClickListener(this);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);
        // Must come before DialogFragment sets this view as the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_contact:
                // Without a listener the button still closes the dialog. The listener is a plain
                // field and is not saved in the state Bundle, so after the fragment is recreated,
                // for example on rotation, it is null until set again.
                if (onTipsListener != null) {
                    onTipsListener.onContanct();
                }
                dismiss();
                break;
            case R.id.tv_yes:
                if (onTipsListener != null) {
                    onTipsListener.applyAftersale();
                }
                dismiss();
                break;
        }
    }

    public void setOnTipsListener(OnTipsListener onTipsListener) {
        this.onTipsListener = onTipsListener;
    }

    /**
     * Both callbacks run on the click, before dismiss, so they may start a new screen while the
     * dialog is still showing.
     */
    public interface OnTipsListener {
        void applyAftersale();

        void onContanct();
    }
}
