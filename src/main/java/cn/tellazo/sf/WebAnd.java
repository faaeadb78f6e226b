/*
 * Object exposed to page JavaScript; its single method opens MainV2Activity with a null argument
 * and then finishes the host activity.
 */
package cn.tellazo.sf;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.tellazo.sf.ui.main.main_v2.MainV2Activity;

public class WebAnd {

    Activity activity;

    public WebAnd(Activity activity) {
        this.activity = activity;
    }

    /**
     * 供H5调用：跳转到首页并关闭当前页
     */
    @JavascriptInterface
    public void toMainAcivity() {
        // Opens the main screen first, then finishes the activity given to the constructor.
        MainV2Activity.startActivity(activity,null);
        activity.finish();
    }
}
