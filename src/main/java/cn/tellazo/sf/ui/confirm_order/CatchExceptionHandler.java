/*
 * Handles uncaught exceptions: it writes the stack trace to a log file named with the current date
 * under AppConfig.appInfoFolder, shows a toast, starts SplashActivity in a new task and kills the
 * process.
 */
package cn.tellazo.sf.ui.confirm_order;

import android.content.Intent;

import cn.tellazo.sf.MyApplication;
import cn.tellazo.sf.generalmodule.AppConfig;
import cn.tellazo.sf.ui.splash.SplashActivity;
import cn.tellazo.sf.util.FileUtil;
import cn.tellazo.sf.util.ToastUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CatchExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        String fileName = FileUtil.getTodayDate() + "_sfddj_carsh_log.txt";
        FileUtil.saveLog(sw.toString(), fileName, AppConfig.appInfoFolder);
        ToastUtil.toToast("sw.toString()");
        Intent intent = new Intent(MyApplication.getContext(), SplashActivity.class);
        // The start uses the application context rather than an activity, so NEW_TASK is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
        // Ends the crashed process right after the splash start is requested.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
