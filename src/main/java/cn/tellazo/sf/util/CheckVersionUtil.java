/*
 * Runtime-permission helpers: each verify method checks one permission and, if it is not granted,
 * requests a permission group with a matching request code, which comes back to the activity's
 * onRequestPermissionsResult. The lacks methods only check, and startAppSettings opens this app's
 * system details screen so the user can grant a denied permission by hand.
 */
package cn.tellazo.sf.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class CheckVersionUtil {
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };

    public static String[] PERMISSIONS_VOICE = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * The group requested by verifyAllPermisstion; it includes READ_EXTERNAL_STORAGE but not
     * WRITE_EXTERNAL_STORAGE.
     */
    public static String[] PERMISSIONS_ALL = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Request codes let the activity's result callback tell requests apart; verifyAllPermisstion
     * reuses REQUEST_CAMERA, so its results arrive with the same code as verifyCameraPermissions.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_VOICE = 3;

    public static void  verifyStoragePermissions(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    public static void  verifyCameraPermissions(Activity activity) {

        // Check if we have camera permission
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_CAMERA,
                    REQUEST_CAMERA
            );
        }
    }

    public static void verifyAllPermisstion(Activity activity){
        // Only CAMERA decides whether to ask; if camera is already granted, the other permissions
        // in PERMISSIONS_ALL are not requested even when they are missing.
        int permission = ActivityCompat.checkSelfPermission(activity,
                  Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_ALL,
                    REQUEST_CAMERA
            );
        }
    }

    public static void verifyVoicePermisstion(Activity activity){
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_VOICE,
                    REQUEST_VOICE
            );
        }
    }

    public static boolean lacksPermissions(String[] REQUEST_PERMISSIONS, Activity instance){
        // True if at least one listed permission is missing; an empty array gives false. The loop
        // checks every entry instead of stopping at the first.
        boolean result = false;
        for(String permission : REQUEST_PERMISSIONS){
            if (lacksPermission(permission,instance)) result = true;
        }
        return result;
    }

    /**
     * 判断是否缺少某一个权限
     */
    public static boolean lacksPermission(String permission, Activity instance) {
        // Below Android 6.0 permissions are granted at install, so result stays true and the
        // method reports nothing missing.
        boolean result = true;
        //Android6.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Apps targeting 6.0 or later use the normal runtime check; older targets use
            // PermissionChecker, which also takes app-ops state into account for legacy apps.
            if (getTargetPermission(instance)>=Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(instance, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(instance, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return !result;
    }

    /**
     * Returns the app's targetSdkVersion, or 0 if its own package can't be found, which
     * lacksPermission treats as an old target.
     */
    private static int getTargetPermission(Activity instance) {
        PackageInfo pinfo = null;
        try {
            pinfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            return pinfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 启动应用的设置
     */
    public static void startAppSettings(Activity instance) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + instance.getPackageName()));
        instance.startActivity(intent);
    }
}
