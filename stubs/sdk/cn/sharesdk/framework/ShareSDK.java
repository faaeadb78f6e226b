// Stand-in for ShareSDK (cn.sharesdk, sign-in and sharing through WeChat and QQ), which no registry serves.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/** Hands out the {@link Platform}s by name. */
public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();
    private static boolean debug = true;

    private ShareSDK() {
    }

    /** There is no service to connect to, so nothing needs setting up; platforms work without it. */
    public static void initSDK(Context context) {
    }

    /** Stops logging the actions' failures. */
    public static void closeDebug() {
        debug = false;
    }

    static boolean isDebug() {
        return debug;
    }

    /** Drops the platforms and the listeners they hold; later calls get new ones. */
    public static void stopSDK() {
        platforms.clear();
    }

    public static void stopSDK(Context context) {
        stopSDK();
    }

    /** The platform of that name ({@link Wechat#NAME}, {@link WechatMoments#NAME}, {@link QQ#NAME}), or null. */
    public static Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
