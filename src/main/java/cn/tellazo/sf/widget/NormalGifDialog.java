/*
 * Dialog showing an animation from a GifView that plays while the dialog is shown and pauses when
 * it is hidden. Outside touches are disabled, so a cancel comes from back, and it finishes the
 * host when the context is a BaseActivity.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.tellazo.sf.R;
import cn.tellazo.sf.base.BaseActivity;

public class NormalGifDialog extends Dialog {

    GifView gifView;


    public NormalGifDialog(final Context context) {
        super(context, R.style.gifdialog);
        setContentView(R.layout.dialog_normalgif);
        gifView = (GifView) findViewById(R.id.gv);
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
            }
        });
    }

    @Override
    public void show() {
        try {
            super.show();
            // play runs only after super.show succeeds; any exception from either is printed
            // rather than thrown.
            gifView.play();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void hide() {
        try {
            gifView.pause();
            super.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
