/*
 * Holds one lazily created event bus for the app and a helper that ends the account flow.
 * returnToTagActivity always posts a user-info update first. Then, depending on the tag, it either
 * finishes activities and posts a navigation event, or finishes each account-screen activity by
 * class. As an Otto Bus built with the default constructor, it expects posts on the main thread
 * and delivers each one to subscribers on that thread before post returns.
 */
package cn.tellazo.sf.otto;

import cn.tellazo.sf.ActivityManager;
import cn.tellazo.sf.ui.account.AgreementActivity;
import cn.tellazo.sf.ui.account.PasswordForgetPswActivity;
import cn.tellazo.sf.ui.account.PasswordLoginActivity;
import cn.tellazo.sf.ui.account.PasswordRegisterActivity;
import cn.tellazo.sf.ui.account.VertifyForgetPswActivity;
import cn.tellazo.sf.ui.account.VertifyRegisterActivity;
import cn.tellazo.sf.ui.account.binduser.UserBindActivity;

import com.squareup.otto.Bus;

/**
 * Function: 事件总线
 */
public class AppBus extends Bus {
    /**
     * Shared instance, created on the first getInstance call; no shown code resets it.
     */
    private static AppBus bus;

    public static AppBus getInstance() {
        if (bus == null) {
            bus = new AppBus();
        }
        return bus;
    }

    /**
     * 回退到用户之前设置的activity
     * @param tag activity标签
     */
    public void returnToTagActivity(String tag){
        // Posted for every tag, unknown ones included, so subscribers refresh user data before any
        // activity is finished. A null tag still posts this event, and then the string switch
        // throws NullPointerException.
        getInstance().post(new UserInfoUpdateEvent("userinfo_update"));
        switch (tag){
            case "activity_tag_mainactivity_personal":
                // The finish call runs before the navigation post, so subscribers receive the
                // navigation event only after it has returned.
                ActivityManager.getAppManager().finishAllWithoutTopActivity();
                // Events are posted through getInstance rather than this, so they always reach the
                // shared bus.
                getInstance().post(new BusEventData<>("navigation_to_mainactivity_personal"));
                break;
            case "activity_tag_mainactivity_shopcart":
                ActivityManager.getAppManager().finishAllWithoutTopActivity();
                getInstance().post(new BusEventData<>("navigation_to_mainactivity_shopcart"));
                break;
            case "activity_tag_others":
                // Each account screen is finished by class, and the tag posts no navigation event.
                ActivityManager.getAppManager().finishActivity(PasswordLoginActivity.class);
                ActivityManager.getAppManager().finishActivity(PasswordForgetPswActivity.class);
                ActivityManager.getAppManager().finishActivity(PasswordRegisterActivity.class);
                ActivityManager.getAppManager().finishActivity(VertifyRegisterActivity.class);
                ActivityManager.getAppManager().finishActivity(VertifyForgetPswActivity.class);
                ActivityManager.getAppManager().finishActivity(AgreementActivity.class);
                ActivityManager.getAppManager().finishActivity(UserBindActivity.class);
                break;
        }
    }
}
