/*
 * Null-aware string checks and small conversions to display strings.
 */
package cn.tellazo.sf.util;

import android.support.annotation.NonNull;
import android.util.Log;

public class StringUtil {
    private static String TAG = "StringUtil";

    /**字符串判空*/
    public static boolean isValid(String value) {
        return value != null && !value.isEmpty();
    }

    /**字符串判空*/
    public static boolean isValid(String variableName, String value) {
        boolean result = false;
        if (value != null && !value.isEmpty()) {
            result = true;
        } else {
            if (value == null) {
                Log.e(TAG, variableName + " == null");
            } else {
                Log.e(TAG, variableName + " is Empty");
            }
        }
        return result;
    }

    /**int转为字符串*/
    public static String getString(int type) {
        return String.valueOf(type);
    }

    /**获取Boolean类型*/
    public static boolean getBoolean(String bool) {
        // True only for "true", ignoring case; null gives false.
        boolean isBoolean = Boolean.parseBoolean(bool);
        return isBoolean;
    }

    @NonNull
    public static String checkYes(String value) {
        if (value != null) {
            // Only exact lower-case "yes" gives "有", and any other non-null text gives "无"; null
            // gives an empty string.
            return value.equals("yes") ? "有" : "无";
        } else {
            return "";
        }
    }

    /**判空并获取String*/
    public static String getString(String count, String defaultValue) {
        // Falls back to defaultValue when count is null or empty.
        if (StringUtil.isValid(count)) {
            return count;
        } else {
            return defaultValue;
        }
    }

    /**负数回归0*/
    public static String getPositiveInteger(int supportCount) {
        // For example, -3 → "0" and 7 → "7".
        return supportCount < 0 ? "0" : String.valueOf(supportCount);
    }
}
