/*
 * Two first-run checks backed by the private "splashinfo" preferences: each returns false on the
 * first call for its condition and records it, so later calls return true.
 */
package cn.tellazo.sf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {
    public static boolean checkApkVersionTheSame(Context mContext) {
        boolean result = true;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("splashinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String apkVersion = sharedPreferences.getString("apkVersion", "-1");
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = null;
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;
            // The "-1" default means no version is stored; e.g. stored 1.0 with 1.1 installed
            // stores 1.1 and returns false, and the next call returns true. If the package lookup
            // fails, the method returns true.
            if (apkVersion.equals("-1") || !apkVersion.equals(version)) {
                editor.putString("apkVersion", version);
                editor.apply();
                result = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean checkPassPointOut(Context mContext) {
        boolean result = true;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("splashinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean isPassPointOut = sharedPreferences.getBoolean("isPassPointOut", false);
        // The flag is set on the first call only, so only that call returns false.
        if (!isPassPointOut) {
            editor.putBoolean("isPassPointOut", true);
            editor.apply();
            result = false;
        }
        return result;
    }
}
