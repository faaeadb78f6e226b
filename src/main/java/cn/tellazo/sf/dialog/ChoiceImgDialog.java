/*
 * Centered dialog with two text options. Tapping tv_xiangce sends an empty Message with arg1 10 to
 * the caller's Handler, and tapping tv_paizhao sends arg1 11. Either tap then dismisses the
 * dialog.
 */
package cn.tellazo.sf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.DisplayUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ChoiceImgDialog extends Dialog implements View.OnClickListener {
    private View mContentView;
    private Handler mHandler;
    private Context mContext;
    private TextView tv_paizhao;
    private TextView tv_xiangce;

    /**
     * Runs the theme constructor first so the view exists, then stores the handler and wires both
     * text views.
     */
    public ChoiceImgDialog(Context context, Handler mHandler) {
        this(context, R.style.Theme_Light_Dialog);
        this.mContext = context;
        this.mHandler = mHandler;
        initView();
    }

    /**
     * Width is nine tenths of the screen width, so 1080 pixels gives 972, and height wraps the
     * content. Used alone, this constructor wires no listeners and stores no handler.
     */
    public ChoiceImgDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContentView = View.inflate(context, R.layout.dialog_choiceimg, null);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DisplayUtil.getScreenWidth(context) * 9 / 10;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setContentView(mContentView);
    }

    private void initView() {
        tv_paizhao = (TextView) mContentView.findViewById(R.id.tv_paizhao);
        tv_xiangce = (TextView) mContentView.findViewById(R.id.tv_xiangce);
        tv_paizhao.setOnClickListener(this);
        tv_xiangce.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before acting on it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_xiangce:
                // arg1 10 identifies this option; obj stays null, so the handler must branch on
                // arg1 alone.
                Message mMessage = new Message();
                mMessage.arg1 = 10;
                mHandler.sendMessage(mMessage);
                dismiss();
                break;
            case R.id.tv_paizhao:
                // arg1 11 identifies the other option, again with no obj.
                Message mMessage1 = new Message();
                mMessage1.arg1 = 11;
                mHandler.sendMessage(mMessage1);
                dismiss();
                break;
            default:
                break;
        }
    }


}
