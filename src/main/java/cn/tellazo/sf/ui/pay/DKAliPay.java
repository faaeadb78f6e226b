package cn.tellazo.sf.ui.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment and sign-in. The SDK's tasks wait for the Alipay page to close, so they run on a
 * worker thread; the listener hears the outcome on the main thread.
 */
public class DKAliPay {

    /** resultStatus of a paid order, or of a sign-in the user allowed. */
    private static final String STATUS_SUCCESS = "9000";
    /** resultStatus when the user left the Alipay page. */
    private static final String STATUS_QUIT = "6001";
    /** result_code in the result of a sign-in that gave an auth code. */
    private static final String AUTH_CODE_OK = "200";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface PayResultListener {
        void onSuccess();

        void onFailure();

        /** The user left the Alipay page without paying. */
        void onQuit();
    }

    public interface AuthResultListener {
        void onSuccess(String authCode, String openId);

        void onFailure();
    }

    /**
     * Pays the order string the server made for an order. Success only means Alipay says so; the
     * callers confirm it with the server.
     */
    public static void pay(final Activity activity, final String orderStr, final PayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderStr, true);
                final String status = result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (STATUS_SUCCESS.equals(status)) {
                            listener.onSuccess();
                        } else if (STATUS_QUIT.equals(status)) {
                            listener.onQuit();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Signs in with the auth string the server made; on success the listener gets the auth code
     * and the user's open id from Alipay's result.
     */
    public static void authV2(final String authInfo, final Activity activity, final AuthResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                String status = result.get("resultStatus");
                String authCode = null;
                String openId = null;
                boolean ok = false;
                if (STATUS_SUCCESS.equals(status) && result.get("result") != null) {
                    String resultCode = null;
                    // "success=true&result_code=200&auth_code=...&alipay_open_id=..."
                    for (String pair : result.get("result").split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq < 0) {
                            continue;
                        }
                        String key = pair.substring(0, eq);
                        String value = pair.substring(eq + 1);
                        if ("result_code".equals(key)) {
                            resultCode = value;
                        } else if ("auth_code".equals(key)) {
                            authCode = value;
                        } else if ("alipay_open_id".equals(key)) {
                            openId = value;
                        }
                    }
                    ok = AUTH_CODE_OK.equals(resultCode) && authCode != null;
                }
                final boolean success = ok;
                final String code = authCode;
                final String id = openId;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(code, id);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
