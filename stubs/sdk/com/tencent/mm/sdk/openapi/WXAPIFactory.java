// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Makes the app's {@link IWXAPI}. There is no WeChat app here, so nothing can be registered or
 * sent, and nothing is ever paid through it; an intent that carries an answer is still passed on.
 */
public class WXAPIFactory {

    /** Intent extras of an answer: the type of request answered, its error code and message. */
    public static final String EXTRA_RESP_TYPE = "wxapi_resp_type";
    public static final String EXTRA_RESP_ERR_CODE = "wxapi_resp_err_code";
    public static final String EXTRA_RESP_ERR_STR = "wxapi_resp_err_str";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoClientApi();
    }

    private static class NoClientApi implements IWXAPI {

        /** No WeChat app to register with. */
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        /** Nothing was registered. */
        @Override
        public void unregisterApp() {
        }

        /** No WeChat app to hand the request to: it goes nowhere and no answer comes. */
        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(EXTRA_RESP_TYPE)) {
                return false;
            }
            final int type = extras.getInt(EXTRA_RESP_TYPE);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            // An answer without a code is taken as an error.
            resp.errCode = extras.getInt(EXTRA_RESP_ERR_CODE, -1);
            resp.errStr = extras.getString(EXTRA_RESP_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
