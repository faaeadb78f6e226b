/*
 * Dialog that shows a text and a web page in a window as wide as the screen, closing on its close
 * icon or confirm button. Only the one-argument constructor sets the layout, width and click
 * handlers. setTitle and loadUrl need an instance built that way, as the other two constructors
 * leave the views unset.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.smtt.sdk.WebView;

public class ExpressProtocolDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_close;
    private Button btn_confirm;
    private TextView tv_protocol;
    private WebView webview;

    public ExpressProtocolDialog(@NonNull Context context) {
        super(context, R.style.Theme_dialog);
        // Content is set in the constructor so the findViewById calls in init find the views
        // straight away.
        setContentView(R.layout.dialog_express_protocol);
        //设置Dialog宽度为屏幕宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Context dialogContext = getContext();
        int width = dialogContext.getResources().getDisplayMetrics().widthPixels;
        // Width becomes the display width in pixels; height keeps what the window attributes
        // already held.
        lp.width = width;
        getWindow().setAttributes(lp);
        init();
    }

    public ExpressProtocolDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ExpressProtocolDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        webview = (WebView) findViewById(R.id.webview);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);

        btn_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    public void setTitle(String title) {
        // Takes a String, so it overloads rather than replaces Dialog's setTitle(CharSequence);
        // calls with a String land here and write to tv_protocol.
        tv_protocol.setText(title);
    }

    public void loadUrl(String url) {
        // The page loads in the com.tencent.smtt WebView taken from the layout.
        webview.loadUrl(url);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the confirm button and the close icon use this listener, so either one just closes
        // the dialog.
        dismiss();
    }
}
