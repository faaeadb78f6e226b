// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's link to WeChat, made by {@link WXAPIFactory}. */
public interface IWXAPI {

    /** Registers the app id with WeChat; false if that cannot be done. */
    boolean registerApp(String appId);

    void unregisterApp();

    /** Hands a request to WeChat; false if it cannot be handed over. */
    boolean sendReq(BaseReq req);

    /** Passes what an intent from WeChat carries to the handler; false if it carries nothing for it. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
