/*
 * Shows a cancel-order dialog where the user taps one of six preset reasons, may type more, then
 * confirms. Taps on any preset row go to setColor, which highlights that row, greys the other five
 * and stores its text in reasontype. The last tap wins, and a selection cannot be cleared. On
 * confirm, the stored preset and the typed text are joined with no separator and passed to the
 * listener given through setOnCancelListener. That listener must be set before confirming, or the
 * dialog will not close.
 */
package cn.tellazo.sf.ui.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.util.StringUtil;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Dialog for choosing one of six preset cancel reasons or typing one. Confirm passes the chosen
 * preset text and the typed one to OnCancelListener.
 */
public class CancelOrderDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView tvCancelReason1;
    private TextView tvCancelReason2;
    private TextView tvCancelReason3;
    private TextView tvCancelReason4;
    private TextView tvCancelReason5;
    private TextView tvCancelReason6;
    private TextView tvNoCancel;
    private TextView tvYesCancel;
    private EditText mEditText;

    private OnCancelListener onCancelListener;
    /**
     * Empty until a preset is tapped, so a typed reason alone can still pass the confirm check.
     */
    private String reasontype = "";

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 80% of the screen, truncated to an int: on a 1080-pixel-wide display
            // the dialog is 864 pixels wide. The height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's light dialog theme. setStyle has to run in onCreate, before the dialog
        // is built.
        setStyle(DialogFragment.STYLE_NORMAL, cn.tellazo.sf.R.style.Theme_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(cn.tellazo.sf.R.layout.dialog_cancel_order, container);
        tvCancelReason1 = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_cancel_reason1);
        tvCancelReason2 = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_cancel_reason2);
        tvCancelReason3 = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_cancel_reason3);
        tvCancelReason4 = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_cancel_reason4);
        tvCancelReason5 = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_cancel_reason5);
        tvCancelReason6 = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_cancel_reason6);
        mEditText = (EditText) view.findViewById(cn.tellazo.sf.R.id.et_in);
        // Focuses the text box so the user can start typing without tapping it.
        mEditText.requestFocus();
        // Each preset row is tagged "no". setColor marks the selection through colors and
        // reasontype, not through these tags.
        tvCancelReason1.setTag("no");
        tvCancelReason2.setTag("no");
        tvCancelReason3.setTag("no");
        tvCancelReason4.setTag("no");
        tvCancelReason5.setTag("no");
        tvCancelReason6.setTag("no");

        tvNoCancel = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_no_cancel);
        tvYesCancel = (TextView) view.findViewById(cn.tellazo.sf.R.id.tv_yes_cancel);
        tvCancelReason1.setOnClickListener(this);
        tvCancelReason2.setOnClickListener(this);
        tvCancelReason3.setOnClickListener(this);
        tvCancelReason4.setOnClickListener(this);
        tvCancelReason5.setOnClickListener(this);
        tvCancelReason6.setOnClickListener(this);
        tvNoCancel.setOnClickListener(this);
        tvYesCancel.setOnClickListener(this);
        // Asks for a dialog window without a title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case cn.tellazo.sf.R.id.tv_cancel_reason1:
                // Each case passes the tapped row first and the other five after it. setColor
                // treats positions two to six the same, so their order does not matter.
                setColor(tvCancelReason1, tvCancelReason2, tvCancelReason3, tvCancelReason4, tvCancelReason5, tvCancelReason6);
                break;
            case cn.tellazo.sf.R.id.tv_cancel_reason2:
                setColor(tvCancelReason2, tvCancelReason1, tvCancelReason3, tvCancelReason4, tvCancelReason5, tvCancelReason6);
                break;
            case cn.tellazo.sf.R.id.tv_cancel_reason3:
                setColor(tvCancelReason3, tvCancelReason1, tvCancelReason2, tvCancelReason4, tvCancelReason5, tvCancelReason6);
                break;
            case cn.tellazo.sf.R.id.tv_cancel_reason4:
                setColor(tvCancelReason4, tvCancelReason1, tvCancelReason2, tvCancelReason3, tvCancelReason5, tvCancelReason6);
                break;
            case cn.tellazo.sf.R.id.tv_cancel_reason5:
                setColor(tvCancelReason5, tvCancelReason1, tvCancelReason2, tvCancelReason3, tvCancelReason4, tvCancelReason6);
                break;
            case cn.tellazo.sf.R.id.tv_cancel_reason6:
                setColor(tvCancelReason6, tvCancelReason1, tvCancelReason2, tvCancelReason3, tvCancelReason4, tvCancelReason5);
                break;
            case cn.tellazo.sf.R.id.tv_no_cancel:
                // Closes without calling the listener, so nothing is cancelled.
                dismiss();
                break;
            case cn.tellazo.sf.R.id.tv_yes_cancel:

                // Appending "" turns the Editable into a String. For example, preset "A" and typed
                // "xy" send "Axy".
                String following = mEditText.getText() + "";
                // Confirm is accepted when the preset plus the typed text passes
                // StringUtil.isValid and a listener is set; both are passed on. Without a
                // listener, the toast shows even when a reason is present.
                if (StringUtil.isValid(reasontype + following) && onCancelListener != null) {
                    onCancelListener.onCancel(reasontype + following);
                    dismiss();
                    break;
                }
                ToastUtil.toToast("请填写原因");
                break;
        }
    }

    /**
     * Must be called before the user confirms. With no listener, the confirm button only shows the
     * toast.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private void setColor(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6) {
        // Gives tv1 the red stroke and accent text color, and records its text as the chosen
        // preset.
        tv1.setBackgroundDrawable(getResources().getDrawable(cn.tellazo.sf.R.drawable.redstroke_rectangle));
        tv1.setTextColor(getResources().getColor(cn.tellazo.sf.R.color.colorAccent));
        reasontype = tv1.getText().toString();
        // Resets the other five rows to the grey stroke and grey text, so only the tapped row
        // looks selected.
        tv2.setBackgroundDrawable(getResources().getDrawable(cn.tellazo.sf.R.drawable.graystroke_rectangle));
        tv2.setTextColor(getResources().getColor(cn.tellazo.sf.R.color.black999));
        tv3.setBackgroundDrawable(getResources().getDrawable(cn.tellazo.sf.R.drawable.graystroke_rectangle));
        tv3.setTextColor(getResources().getColor(cn.tellazo.sf.R.color.black999));
        tv4.setBackgroundDrawable(getResources().getDrawable(cn.tellazo.sf.R.drawable.graystroke_rectangle));
        tv4.setTextColor(getResources().getColor(cn.tellazo.sf.R.color.black999));
        tv5.setBackgroundDrawable(getResources().getDrawable(cn.tellazo.sf.R.drawable.graystroke_rectangle));
        tv5.setTextColor(getResources().getColor(cn.tellazo.sf.R.color.black999));
        tv6.setBackgroundDrawable(getResources().getDrawable(cn.tellazo.sf.R.drawable.graystroke_rectangle));
        tv6.setTextColor(getResources().getColor(cn.tellazo.sf.R.color.black999));

    }

    /**
     * Receives the selected preset reason text, followed by the typed one, when the user confirms.
     */
    public interface OnCancelListener {
        /**
         * Called once per accepted confirm, just before the dialog is dismissed.
         */
        void onCancel(String reason);
    }

}
