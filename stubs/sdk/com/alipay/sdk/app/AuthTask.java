// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the Alipay app to let the user sign in. There is no Alipay app here, so nobody is ever
 * signed in: every request ends the way Alipay reports one that failed.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Runs the request and waits for its end, so it must not run on the main thread. The answer
     * holds "resultStatus" ("9000" done, "6001" left by the user, "4000" failed...), "result"
     * (when done, "key=value" pairs joined by '&': result_code, auth_code, alipay_open_id...) and
     * "memo".
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "系统异常");
        return result;
    }
}
