package cn.tellazo.sf;

import android.app.Application;
import android.content.Context;

import cn.tellazo.sf.bean.remote.home.MenuConfigList;
import cn.tellazo.sf.ui.pay.DKPayReq;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

/**
 * The process-wide state the screens share: the application context, the debug switch, the
 * bottom-bar menu, the safe-keyboard switch and the pending WeChat payment.
 */
public class MyApplication extends Application {

    private static Context context;

    /**
     * Chooses the test host instead of the production one. BaseApi and LogUtil read it once when
     * they load, so it must be set before the first request.
     */
    public static boolean isDebug;

    /**
     * The bottom-bar menu from the server, set by SplashActivity; null until it arrives.
     */
    public static MenuConfigList menuConfigList;

    /**
     * Set when the server asks for the safe keyboard on the password field.
     */
    public static boolean isOpenSafeKeyBoard;

    /**
     * The order being paid with WeChat, kept here while WeChat has control.
     */
    public static DKPayReq payReq;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any other class of the app loads, since some read it in static initialisers.
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).setEncryption(new NoEncryption()).build();
    }

    public static Context getContext() {
        return context;
    }

    public static MenuConfigList getButtomBarData() {
        return menuConfigList;
    }
}
