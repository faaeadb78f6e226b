package cn.tellazo.sf.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.base.BaseView;
import cn.tellazo.sf.domain.rxjava.ApiException;

/**
 * One toast at a time for the whole app: a new message replaces the one showing. Safe to call
 * from any thread; the toast is shown on the main thread.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void toToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void toToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * Shows the server's message for an ApiException ("code,message" gives "message"), and the
     * network message for anything else.
     */
    public static void throwableToast(Throwable throwable) {
        String msg = "网络异常，请检查您的网络配置";
        if (throwable instanceof ApiException && throwable.getMessage() != null) {
            String message = throwable.getMessage();
            int comma = message.indexOf(',');
            msg = comma >= 0 ? message.substring(comma + 1) : message;
        }
        toToast(msg);
    }

    /**
     * As throwableToast(Throwable), and also hides the view's progress dialog when a view is given.
     */
    public static void throwableToast(Throwable throwable, final BaseView view) {
        throwableToast(throwable);
        if (view != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    view.hideProgressDialog();
                }
            });
        }
    }

    /**
     * Cancels the toast showing, if any.
     */
    public static void cancle() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private static void show(final String msg, final int duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(MyApplication.getContext(), msg, duration);
                toast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
