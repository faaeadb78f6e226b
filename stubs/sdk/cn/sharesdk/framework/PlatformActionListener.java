// Stand-in for ShareSDK (cn.sharesdk, sign-in and sharing through WeChat and QQ), which no registry serves.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how an action on a {@link Platform} ended. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
