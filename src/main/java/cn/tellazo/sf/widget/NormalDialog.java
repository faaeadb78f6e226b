/*
 * Modal dialog with one text message set through setContent; it is not cancelable, so back and
 * outside taps do not close it and code must dismiss it.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.tellazo.sf.R;

/**
 * 普通对话框
 */
public class NormalDialog extends Dialog {

    TextView tv_content;


    public NormalDialog(Context context) {
        super(context, R.style.Theme_Light_Dialog);
        setContentView(R.layout.dialog_normal);
        tv_content = (TextView) findViewById(R.id.tv_content);
        setCancelable(false);
    }

    public void setContent(String content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

}
