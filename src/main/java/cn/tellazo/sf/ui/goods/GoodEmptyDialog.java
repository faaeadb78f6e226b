/*
 * Dialog built from a fixed layout that outside touches cannot dismiss and whose title text can be
 * replaced. The layout is inflated and the title view bound in the constructor, so setTitle can
 * update the text before or after the dialog is shown.
 */
package cn.tellazo.sf.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.widget.TextView;

import cn.tellazo.sf.R;

public class GoodEmptyDialog extends Dialog {
    TextView tvTitle;
    String title;

    public GoodEmptyDialog(@NonNull Context context) {
        this(context, R.style.Theme_Light_Dialog);
    }

    public GoodEmptyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_goodempty);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // A null or empty title is stored but leaves the shown text unchanged.
        if (!TextUtils.isEmpty(title) && tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
