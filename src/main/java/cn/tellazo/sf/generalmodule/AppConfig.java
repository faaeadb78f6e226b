/*
 * Holds the app folder and crash-log file names and the folder path built from them.
 */
package cn.tellazo.sf.generalmodule;

import cn.tellazo.sf.util.FileUtil;

import java.io.File;

public class AppConfig {

    public static final String appFolderName = "1SFDDJ";
    public static final String errorLogName = "sfddj_carsh_log.txt";//错误日志的名字
    /**
     * Built once at class initialization; for example, a base path "/x" gives "/x/1SFDDJ/".
     */
    public static String appInfoFolder = FileUtil.getFilePath() + File.separator + appFolderName + File.separator;
}
