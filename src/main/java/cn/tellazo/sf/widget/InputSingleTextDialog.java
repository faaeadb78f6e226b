/*
 * Dialog fragment asking for one line of text, with a title and an empty-input message set by the
 * caller. It reuses the coupon exchange layout and hands the trimmed, non-empty text to
 * OnClickListener.onConfirm. setTitle must be called before the dialog is created, since the title
 * is copied to the view only in onCreateDialog.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 确认单个入框
 */
public class InputSingleTextDialog extends DialogFragment implements View.OnClickListener
{

    private Dialog mDialog;
    private OnClickListener onClickListener;
    private EditText edtCouponsCode;
    private String mTitle;
    private TextView tvTitle;
    private String errorToast;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        mDialog.setContentView(R.layout.dialog_exchange_coupon);
        mDialog.setCanceledOnTouchOutside(false);

        edtCouponsCode = (EditText) mDialog.findViewById(R.id.edt_coupons_code);
        tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        // A null title shows as empty text.
        tvTitle.setText(mTitle);
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);

        return mDialog;
    }

    /**
     * 对话框标题
     *
     * @param titile 对话框标题
     */
    public void setTitle(String titile)
    {
        mTitle = titile;
    }

    /**
     * 设置空输入的提示信息
     *
     * @param message 空输入的提示信息
     */
    public void setEmptyInputTextToastMessage(String message)
    {
        this.errorToast = message;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        switch (view.getId())
        {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                String couponCode = VdsAgent.trackEditTextSilent(edtCouponsCode).toString().trim();
                if (!TextUtils.isEmpty(couponCode))
                {
                    if (onClickListener != null)
                    {
                        onClickListener.onConfirm(couponCode);
                    }
                } else
                {
                    // Falls back to a fixed prompt when no message was set or the message is
                    // empty.
                    ToastUtil.toToast(TextUtils.isEmpty(errorToast) ? "请输入内容" : errorToast);
                }
                // Runs after every confirm, whether or not the text was empty.
                dismiss();
                break;
        }
    }

    /**
     * 点击事件监听
     *
     * @param onClickListener 事件监听
     */
    public void setOnClickListener(OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener
    {
        /**
         * Receives the trimmed text, which is never empty, since empty input never reaches the
         * listener.
         */
        void onConfirm(String couponCode);
    }
}
