/*
 * Logcat wrappers under one TAG that stay silent when DEBUG is false; each message is prefixed
 * with the calling file and method, found from the stack.
 */
package cn.tellazo.sf.util;

import android.util.Log;

public class Logger {
    protected static final String TAG = "SF_Android";

    /**
     * Public and mutable, true by default, so output is on unless some code clears it.
     */
    public static boolean DEBUG = true;// 是否输出log
    private Logger() {
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(msg));
        }
    }

    public static void v(String msg, Throwable thr) {
        if (DEBUG) {
            Log.v(TAG, buildMessage(msg), thr);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(msg));
        }
    }

    public static void d(String msg, Throwable thr) {
        if (DEBUG) {
            Log.d(TAG, buildMessage(msg), thr);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, buildMessage(msg));
        }
    }

    public static void i(String msg, Throwable thr) {
        if (DEBUG) {
            Log.i(TAG, buildMessage(msg), thr);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, buildMessage(msg));
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, buildMessage(msg));
        }
    }

    public static void w(String msg, Throwable thr) {
        if (DEBUG) {
            Log.w(TAG, buildMessage(msg), thr);
        }
    }

    /**
     * Logs only the throwable, with an empty message after the caller prefix.
     */
    public static void w(Throwable thr) {
        if (DEBUG) {
            Log.w(TAG, buildMessage(""), thr);
        }
    }

    public static void e(String msg, Throwable thr) {
        if (DEBUG) {
            Log.e(TAG, buildMessage(msg), thr);
        }
    }

    protected static String buildMessage(String msg) {
        // Index 2 skips buildMessage at 0 and the Logger method at 1 and lands on the code that
        // called Logger; e.g. d("x") from MainActivity.onCreate gives
        // "MainActivity.java.onCreate(): x". Calling buildMessage directly would name the frame
        // above that caller instead.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];

        return caller.getFileName() + "."
                + caller.getMethodName() +
                "(): "
                + msg;
    }
}
