/*
 * Debug-only logging wrappers that prepend "---": the tagged and untagged d calls and e(tag, str)
 * check MyApplication.isDebug on every call, while e(String) and the stdout half of systemout read
 * the log field.
 */
package cn.tellazo.sf.util;

import android.util.Log;

import cn.tellazo.sf.MyApplication;

public class LogUtil {
    // 开关
    public static boolean log = MyApplication.isDebug;

    // debug所有信息
    public static void d(String str) {
        if (MyApplication.isDebug) {
            Log.d("-----> d ", "---" + str);
        }
    }

    // debug所有信息
    public static void d(String tag, String str) {
        if (MyApplication.isDebug) {
            Log.d(tag, "---" + str);
        }
    }

    public static void e(String str) {
        if (log) {
            System.out.println(">>>>>>>>>>>>>>>" + str);
        }
    }

    public static void systemout(String str) {
        if (log) {
            System.out.println(">>>>>>>>>>>>>>>" + str);
        }
        if (MyApplication.isDebug) {
            Log.e("-----> e ", "---" + str);
        }
    }

    public static void e(String tag, String str) {
        if (MyApplication.isDebug) {
            Log.e(tag, "---" + str);
        }
    }
}
