/*
 * Dialog fragment that asks for a coupon code and hands the trimmed text to a listener.
 * onCreateDialog builds the dialog from a layout and wires confirm and cancel to onClick. The
 * listener is read only at click time, so it may be set before or after the dialog is built.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 确认框
 */
public class ExchangeCouponDialog extends DialogFragment implements View.OnClickListener {

    private Dialog mDialog;
    private OnClickListener onClickListener;
    private EditText edtCouponsCode;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        mDialog.setContentView(R.layout.dialog_exchange_coupon);
        // Touches outside the dialog do not dismiss it.
        mDialog.setCanceledOnTouchOutside(false);

        edtCouponsCode = (EditText) mDialog.findViewById(R.id.edt_coupons_code);
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);

        return mDialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Trimming means input of only spaces counts as empty and shows the toast instead
                // of reaching the listener.
                String couponCode = VdsAgent.trackEditTextSilent(edtCouponsCode).toString().trim();
                if (!TextUtils.isEmpty(couponCode)) {
                    if (onClickListener != null) {
                        onClickListener.onConfirm(couponCode);
                    }
                } else {
                    ToastUtil.toToast("请输入您的优惠码");
                }
                // Runs after every confirm, so empty input shows the toast and still closes the
                // dialog.
                dismiss();
                break;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onConfirm(String couponCode);
    }
}
