package cn.tellazo.sf.util;

import android.os.Environment;

import cn.tellazo.sf.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /**
     * Root folder for the app's own folders: the SD card when mounted, otherwise internal storage.
     * It has no trailing separator.
     */
    public static String getFilePath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return MyApplication.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Today's date as "yyyy-MM-dd".
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Appends the text to the file dir + fileName, creating the folder if needed. dir must end with
     * a separator.
     */
    public static void saveLog(String text, String fileName, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dir + fileName, true);
            out.write((text + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
