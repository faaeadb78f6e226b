// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Makes the app's {@link IWXAPI}. There is no WeChat app here, so nothing is registered and nothing is ever paid
 * through it: a request is answered as the WeChat app answers it, by starting the app's entry activity
 * (PACKAGE.wxapi.WXPayEntryActivity for a payment) with the answer, here that the user cancelled.
 */
public class WXAPIFactory {

    /** Intent extras of an answer: the type of request answered, its error code and message. */
    public static final String EXTRA_RESP_TYPE = "wxapi_resp_type";
    public static final String EXTRA_RESP_ERR_CODE = "wxapi_resp_err_code";
    public static final String EXTRA_RESP_ERR_STR = "wxapi_resp_err_str";

    /**
     * The error code WeChat answers a request with: -2, cancelled. Only tests set another (src/test:
     * WeChatAnswers); the app can't reach it.
     */
    static Answer answer = req -> -2;

    /** How WeChat answers a request: its error code. */
    public interface Answer {
        int errCode(BaseReq req);
    }

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoClientApi(context);
    }

    private static class NoClientApi implements IWXAPI {
        private final Context context;

        NoClientApi(Context context) {
            this.context = context;
        }

        /** No WeChat app to register with. */
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        /** Nothing was registered. */
        @Override
        public void unregisterApp() {
        }

        /** Answers the request at once, as the WeChat app does once the user is done with it. */
        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_RESP_TYPE, req.getType()).putExtra(EXTRA_RESP_ERR_CODE, answer.errCode(req));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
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
