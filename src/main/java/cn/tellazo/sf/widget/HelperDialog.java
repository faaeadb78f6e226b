/*
 * Dialog that shows a phone number and opens the phone dialer with it when the call button is
 * tapped. setTel must be called before the dialog is first created for the number to appear in the
 * text. The dialer reads tel at tap time, and both places fall back to a fixed default when none
 * is set.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.LogUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HelperDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button btCall;
    private TextView tv_phone_number;
    private String tel;

    public HelperDialog(Context context) {
        // Theme 0 lets Dialog choose the default dialog theme from the context.
        this(context, 0);
    }

    public HelperDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_call, null);
        btCall = (Button) dialogView.findViewById(R.id.bt_call);
        btCall.setOnClickListener(this);
        tv_phone_number = (TextView) dialogView.findViewById(R.id.tv_phone_number);
        tv_phone_number.setText(tel != null ? tel : "0755-00000000");
        setContentView(dialogView);
    }


    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.bt_call:
                try {
                    // ACTION_DIAL only fills the number into the dialer and the user still places
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + (tel != null ? tel : "0755-00000000"));
                    intent.setData(data);
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }

                break;
        }
    }
}
