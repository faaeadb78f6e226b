/*
 * Centered advertisement popup that loads an image from a URL, reports taps on it, and closes from
 * its own close button. setAdvImg stores the URL and the listener, and onCreateDialog reads both
 * when it builds the dialog. setAdvImg therefore has to be called before the fragment creates its
 * dialog.
 */
package cn.tellazo.sf.widget;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.tellazo.sf.R;
import cn.tellazo.sf.util.ImageUrlUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

public class PopAdvertisementDialog extends DialogFragment {
    Dialog mAdvertisementDialog;
    OnAdvClickListener onAdvClickListener;
    String advImgUrl;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAdvertisementDialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
        View contentView = View.inflate(getActivity(), R.layout.dialog_pop_advertisement, null);
        // Dismisses the Dialog object directly rather than going through the fragment.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mAdvertisementDialog.dismiss();
            }
        });

        Window dialogWindow = mAdvertisementDialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        // Zeroing the decor view padding removes the window's default inset, so the MATCH_PARENT
        // width below reaches the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        mAdvertisementDialog.setContentView(contentView);


        ImageView advIv = (ImageView) mAdvertisementDialog.findViewById(R.id.iv_adv);
        // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory but drops
        // alpha. If loading fails, the view shows ic_bottom_column_grey.
        Picasso.with(getActivity()).load(ImageUrlUtils.addImagePrefix(advImgUrl)).config(Bitmap.Config.RGB_565)
                .error(R.mipmap.ic_bottom_column_grey).into(advIv);
        advIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The tap is only reported; the dialog stays open unless the listener closes it.
                if (onAdvClickListener != null) {
                    onAdvClickListener.onClickAdv();
                }
            }
        });
        return mAdvertisementDialog;
    }

    public void setAdvImg(String imgUrl, OnAdvClickListener onAdvClickListener) {
        advImgUrl = imgUrl;
        this.onAdvClickListener = onAdvClickListener;
    }

    public interface OnAdvClickListener {
        void onClickAdv();
    }
}
