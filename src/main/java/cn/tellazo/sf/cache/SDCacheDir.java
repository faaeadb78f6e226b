package cn.tellazo.sf.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: on the SD card when one is mounted, otherwise in internal storage.
 */
public class SDCacheDir {
    private static SDCacheDir instance;

    /**
     * Folder of the image disk cache.
     */
    public final String cachepath;
    /**
     * Folder for the app's own files; ends with a separator, so a file name can be appended.
     */
    public final String filesDir;

    private SDCacheDir(Context context) {
        File cacheDir = null;
        File files = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
            files = context.getExternalFilesDir(null);
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (files == null) {
            files = context.getFilesDir();
        }
        cachepath = cacheDir.getAbsolutePath() + File.separator + "image" + File.separator;
        filesDir = files.getAbsolutePath() + File.separator;
    }

    public static synchronized SDCacheDir getInstance(Context context) {
        if (instance == null) {
            instance = new SDCacheDir(context.getApplicationContext());
        }
        return instance;
    }
}
