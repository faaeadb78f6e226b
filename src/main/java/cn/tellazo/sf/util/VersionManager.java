/*
 * Checks the server for a newer app build and, when one is found, offers it in a dialog and
 * fetches the APK through the system DownloadManager. check() compares the server version with the
 * installed versionCode read at construction and reports the outcome to an optional
 * CheckResultListener. The dialog stores the download URL and server version in fields that
 * startDownLoad and setDownLoadInfo read later, so a dialog must have been shown before a download
 * starts. setDownLoadInfo keeps the enqueued download id and version in the "downloadmanager"
 * preferences, so a finished download of the same version is opened for install instead of being
 * fetched again.
 */
package cn.tellazo.sf.util;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.tellazo.sf.Api.personal.PersonalApi;
import cn.tellazo.sf.bean.remote.VersionBean;
import cn.tellazo.sf.domain.rxjava.HttpResultFunc2;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements OnCancelListener so that cancelling a forced-update dialog, for example with the back
 * key, finishes the host activity.
 */
public class VersionManager implements DialogInterface.OnCancelListener {
    private CheckResultListener mListener;
    /**
     * Set in showUpDateDialog from the server response. startDownLoad uses it as the request URI,
     * and setDownLoadInfo takes the file name from it.
     */
    private String downLoadUrl;
    /**
     * Server version of the update on offer. It is compared with the version saved in preferences
     * to decide whether an earlier download can be reused.
     */
    private int versionCode;

    private Context mContext;
    private Activity mActivity;
    /**
     * Installed versionCode, read once. It is -1 if the lookup failed, so any non-negative server
     * version then counts as newer.
     */
    private int localVersionCode;

    /**
     * The activity serves both as the Context for system services and as the activity that is
     * finished or asked for permission.
     */
    public VersionManager(Activity activity) {
        mActivity = activity;
        this.mContext = activity;
        localVersionCode = getVerCode(mContext);
    }

    /**
     * 获取版本号
     */
    public static int getVerCode(Context context) {
        // Stays -1 when the package lookup throws, so callers get -1 rather than an exception.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return verCode;
    }

    /**
     * 获取版本名字
     */
    public static String getVersionName(Context context) {
        // Stays an empty string when the package lookup throws.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 提示更新的对话框
     */
    private void showUpDateDialog(final VersionBean versionBean) {

        downLoadUrl = versionBean.uploadPath;
        versionCode = versionBean.version;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本！")
                .setMessage(versionBean.description != null ? versionBean.description : "更新内容：\n 优化APP");

        // Optional updates get a cancel button. Forced updates only get a confirm button, and
        // cancelling them is routed to onCancel.
        if (!versionBean.isForced) {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    startDownLoad();

                }
            }).setNegativeButton("取消", null)
                    .create();
        } else {
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    startDownLoad();
                    // Without storage permission the screen stays, for its permission answer to
                    // start the download.
                    if (mActivity != null && ActivityCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        mActivity.finish();
                    }
                }
            });
        }
        AlertDialog mAlertDialog = builder.create();
        // Only forced dialogs finish the activity on cancel. Touching outside the dialog never
        // cancels it, so only back-key cancellation reaches onCancel.
        if (versionBean.isForced) {
            mAlertDialog.setOnCancelListener(this);
        }
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();

    }


    /**
     * Results arrive on the main thread. The listener gets a message when the app is current or on
     * any error, and gets null just before the update dialog is shown.
     */
    public void check() {

        PersonalApi.getInstance().checkVersion()
                .map(new HttpResultFunc2<VersionBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VersionBean>() {
                               @Override
                               public void call(VersionBean versionBean) {

                                   if (versionBean != null) {
                                       System.out.println("versionBean" + versionBean.toString());

                                       // For example, installed 5 and server 5 gives the
                                       // up-to-date message, while installed 5 and server 6 gives
                                       // result(null) and then the dialog.
                                       if (localVersionCode >= versionBean.version) {
                                           if (mListener != null) {
                                               mListener.result("已经是最新版本");
                                           }
                                       } else {
                                           if (mListener != null) {
                                               mListener.result(null);
                                           }
                                           showUpDateDialog(versionBean);
                                       }

                                   } else {
                                       if (mListener != null) {
                                           mListener.result("访问服务器错误");
                                       }
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Network and parse failures are logged and reported with the same
                                // text as a null response.
                                if (throwable != null) {
                                    LogUtil.e(throwable.getMessage());
                                }

                                if (mListener != null) {
                                    mListener.result("访问服务器错误");
                                }
                            }
                        });
    }

    /**
     * On API 23 and above without storage permission, this only requests the permission and
     * returns; the request built here is discarded and nothing is enqueued.
     */
    public void startDownLoad() {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        System.out.println("downLoadUrl"+downLoadUrl);
        Uri uri = Uri.parse(downLoadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                setDownLoadInfo(downloadManager, request);
            } else {
                CheckVersionUtil.verifyStoragePermissions(mActivity);
            }
        } else {
            setDownLoadInfo(downloadManager, request);
        }
    }


    private void setDownLoadInfo(DownloadManager downloadManager, DownloadManager.Request request) {
        // The name is the text after the last slash; for example, ".../files/app.apk" gives
        // "app.apk". With no slash, lastIndexOf returns -1, so the whole URL is used. The default
        // name is kept only if substring throws.
        String apkName = "Sfddj.apk";
        try {
            apkName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setDestinationInExternalPublicDir("/download/", apkName);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        //获取该ID对应的下载的文件，判断是否已经下载完成
        long downId = mContext.getSharedPreferences("downloadmanager", 0).getLong("downloadid", -10);
        int versionCode = mContext.getSharedPreferences("downloadmanager", 0).getInt("versionCode", 0);

        // A stored download is reused only if it was for the same server version and the
        // DownloadManager reports it as successful.
        if (downId != -10 && (versionCode == this.versionCode)) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId)
                    .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor c = null;
            try {
                c = downloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    File targetApkFile = null;
                    // local_uri holds the file URI of the completed download, which is turned into
                    // a File path for the install intent.
                    String uriString = c.getString(c.getColumnIndex("local_uri"));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                    if (targetApkFile != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(targetApkFile),
                                "application/vnd.android.package-archive");
                        // NEW_TASK is needed because the intent may be started from a non-activity
                        // Context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    // Returns even when no file path was found, so a successful download of this
                    // version is never enqueued again.
                    return;
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        //开始下载
        long id = downloadManager.enqueue(request);
        //存储下载Id
        SharedPreferences sPreferences = mContext.getSharedPreferences("downloadmanager", 0);
        // Saves the new id and this version, so the next call for the same version can find the
        // finished download.
        sPreferences.edit().putLong("downloadid", id).apply();
        sPreferences.edit().putInt("versionCode", this.versionCode).apply();
    }

    /**
     * 处理检测结果的监听器
     */
    public interface CheckResultListener {
        /**
         * A null result means an update is available and the dialog is being shown. A non-null
         * result is a message to display.
         */
        void result(String result);
    }

    /**
     * 设置检测结果的监听器
     *
     * @param listener {@link CheckResultListener}.
     */
    public void setCheckResultListener(CheckResultListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Registered only on forced-update dialogs, so declining a forced update closes the
        // screen.
        if (mActivity != null) {
            mActivity.finish();
        }
    }
}
