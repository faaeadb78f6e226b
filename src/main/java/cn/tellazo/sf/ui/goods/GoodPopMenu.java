/*
 * Drop-down popup menu on the goods detail screen with two entries, message and share. Each tap
 * closes the popup, then forwards to the MenuItemClickListener if one is set; calling
 * showAsDropDown while the menu is open closes it, so repeated calls toggle it.
 */
package cn.tellazo.sf.ui.goods;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.tellazo.sf.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 商品详情的menu弹框
 * 使用方法：初始化-》setlistener-》show-》click
 */
public class GoodPopMenu extends PopupWindow implements View.OnClickListener {
    /**
     * Optional; while it is null a menu tap only closes the popup.
     */
    private MenuItemClickListener mListener;

    public GoodPopMenu(Context context) {
        View view = View.inflate(context, R.layout.activity_good_popmenu, null);
        setContentView(view);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable, together with the background drawable set below, let a
        // touch outside the menu close it.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(R.id.ll_message).setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Works as a toggle: a second call while shown closes the menu instead of showing it
        // again.
        if (isShowing()) {
            dismiss();
        } else {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_message:
                // The popup is dismissed before the listener runs, for both entries.
                dismiss();
                if (mListener!=null){
                    mListener.onMessage();
                }

                break;
            case R.id.ll_share:
                dismiss();
                if (mListener!=null){
                    mListener.onShare();
                }
                break;
        }
    }

    public void setMenuItemClickListener(MenuItemClickListener listener) {
        mListener = listener;
    }

    public interface MenuItemClickListener {
        void onMessage();

        void onShare();
    }
}
