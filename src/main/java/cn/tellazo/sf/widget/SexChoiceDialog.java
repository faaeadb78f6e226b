/*
 * Dialog fragment for choosing male or female, with confirm and cancel buttons, that returns the
 * choice as M or F. setTitle and setSex store values that onCreateDialog applies to the views, so
 * they must be called before the dialog is created. Row clicks then update the sex field and the
 * check marks, and confirm passes the field to the listener.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SexChoiceDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Current choice: 0 for male, 1 for female. Confirm maps 0 to M and any other value to F.
     */
    private int sex = 0;
    private String mTitle;
    private String defaultSex;
    private Dialog mDialog;
    private TextView tvTitle;
    private ImageView ivChoiceBoy;
    private ImageView ivChoiceGirl;
    private OnClickListener onClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.Theme_dialog);
        mDialog.setContentView(R.layout.dialog_sex_choice);
        mDialog.setCanceledOnTouchOutside(false);
        tvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        ivChoiceBoy = (ImageView) mDialog.findViewById(R.id.iv_check_boy);
        ivChoiceGirl = (ImageView) mDialog.findViewById(R.id.iv_check_girl);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        // Only the exact string F preselects female; null, M or any other string keeps sex at 0
        // and leaves the check marks as the layout defines them.
        if ("F".equals(defaultSex)) {
            sex = 1;
            ivChoiceBoy.setVisibility(View.INVISIBLE);
            ivChoiceGirl.setVisibility(View.VISIBLE);
        }
        mDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.ll_boy).setOnClickListener(this);
        mDialog.findViewById(R.id.ll_girl).setOnClickListener(this);

        return mDialog;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setSex(String sex) {
        this.defaultSex = sex;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Example: setSex("F"), then a tap on ll_boy, then confirm. sex goes from 1 to 0,
                // so onChoice receives M. Cancel reports nothing.
                if (onClickListener != null) {
                    onClickListener.onChoice(sex == 0 ? "M" : "F");
                }
                dismiss();
                break;
            case R.id.ll_boy:
                sex = 0;
                ivChoiceBoy.setVisibility(View.VISIBLE);
                ivChoiceGirl.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_girl:
                sex = 1;
                ivChoiceBoy.setVisibility(View.INVISIBLE);
                ivChoiceGirl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Inside this class the plain name OnClickListener refers to this nested interface, while
     * clicks on the views use View.OnClickListener.
     */
    public interface OnClickListener {
        void onChoice(String sex);
    }
}
