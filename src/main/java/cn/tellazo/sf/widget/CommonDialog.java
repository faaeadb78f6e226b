package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.tellazo.sf.R;

/**
 * Dialog showing any layout. The caller fills its texts and hooks its buttons by view id, then
 * shows it; a button's listener dismisses it when it should close.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(int layoutResID, Context context) {
        super(context, R.style.Theme_Light_Dialog);
        setContentView(layoutResID);
    }

    /**
     * Sets the text of the TextView with this id in the layout.
     */
    public void setTextViewContent(int viewId, String content) {
        ((TextView) findViewById(viewId)).setText(content);
    }

    /**
     * Sets the click listener of the view with this id in the layout.
     */
    public void setOnClick(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
