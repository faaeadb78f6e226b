// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order string through the Alipay app. There is no Alipay app here, so no order is ever paid: every payment
 * ends the way Alipay reports a user who left its page without paying.
 */
public class PayTask {

    /**
     * The resultStatus Alipay answers a payment with: "6001", left by the user. Only tests set another (src/test:
     * AlipayAnswers); the app can't reach it.
     */
    static Answer answer = orderInfo -> "6001";

    /** How Alipay answers the payment of an order string: its resultStatus. */
    public interface Answer {
        String resultStatus(String orderInfo);
    }

    public PayTask(Activity activity) {
    }

    /**
     * Runs the payment and waits for its end, so it must not run on the main thread. The answer holds "resultStatus"
     * ("9000" paid, "6001" left by the user, "4000" not paid...), "result" and "memo".
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer.resultStatus(orderInfo));
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
