/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager.
 */
package cn.tellazo.sf.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {


    /**
     * 隐藏软键盘
     * @param view 引起键盘中断的view
     */
    public static void hideSoftInput(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 2 is HIDE_NOT_ALWAYS; the view's window token identifies which window to hide the
        // keyboard from.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    /**
     * 显示软键盘
     * @param view 引起键盘弹出的view
     */
    public static void showSoftInput(View view){
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests an ordinary show.
        imm.showSoftInput(view,0);
    }

}
