/*
 * Confirmation dialog whose layout is inflated in onCreate and shown centred without a title bar.
 * Its cancel and confirm buttons both call one caller-supplied click listener, which tells them
 * apart by view id.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.tellazo.sf.R;

public class DKDeleteDialog extends Dialog {
    private Context context;
    private Button btn_confirm, btn_cancle;
    private View.OnClickListener onClickListener;

    public DKDeleteDialog(Context context, View.OnClickListener onClickListener) {
        // Theme 0 makes Dialog take the default dialog theme from the context.
        this(context, 0);
        this.onClickListener = onClickListener;
    }

    public DKDeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // requestFeature must run before setContentView or the window throws, so these two calls
        // keep this order.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        btn_cancle = (Button) dialogView.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(onClickListener);
        btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(onClickListener);
    }
}
