/*
 * Started service that downloads a third-party APK described by the download_url, apkName and id
 * extras, showing progress through NotifyApkUtil. The file is saved under
 * Constant.SD_DOWNLOAD_CACHE using only the last path segment of apkName. On success it stops
 * itself, launches the installer for the saved path and posts a notification with the same intent;
 * on failure it logs and stops.
 */
package com.galteria.education.teacher.utils.update;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.NotifactionTask;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.utils.FileOpenUtil;
import com.galteria.education.teacher.utils.NotifactionUtil;

import java.io.File;

/**
 * 第三方软件的下载服务
 */

public class DownloadApkService extends Service {
    private NotifyApkUtil currentNotify;
    String download_url;
    String apkName;
    File mFile;
    /**
     * mFile, and the PendingIntent built from it, use this field's value at the start of each
     * call; savePath is reassigned to the apkName path only later, and because it is a field, a
     * second start begins from the previous apkName path.
     */
    String savePath = Constant.SD_DOWNLOAD_CACHE + File.separator + "supply.apk";
    private int requestCode;

    public DownloadApkService() {
        requestCode = (int) SystemClock.uptimeMillis();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final NotifactionTask task = new NotifactionTask();
        task.id = NotifactionUtil.getNoticeId();
        task.title = "三方软件下载";
        mFile = new File(savePath);
        if (!mFile.getParentFile().exists()) {
            mFile.getParentFile().mkdirs();
        }

        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        download_url = intent.getStringExtra("download_url");
        // A missing apkName stays null, and the concatenations below then produce a file literally
        // named "null".
        apkName = fileNameOf(intent.getStringExtra("apkName"));
        // Defaults to 0 when the extra is absent; passed to NotifyApkUtil as its id.
        int id = intent.getIntExtra("id", 0);
        Log.e("test", "执行onStartCommand" + download_url);
        Intent intent_noti = new Intent();
        intent_noti.setAction(Intent.ACTION_VIEW);
        intent_noti.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
        PendingIntent rightPendIntent = PendingIntent.getActivity(this,
                requestCode, intent_noti, PendingIntent.FLAG_UPDATE_CURRENT);
        int smallIcon = R.mipmap.logo_jc;
        String ticker = "正在下载第三方软件";
        NotifyApkUtil apkNotify = new NotifyApkUtil(this, id);
        final String target = Constant.SD_DOWNLOAD_CACHE + File.separator + apkName;
        savePath = Constant.SD_DOWNLOAD_CACHE + File.separator + apkName;
        apkNotify.notify_progress(rightPendIntent, smallIcon, ticker,
                "三方软件下载", "正在下载中", false, false, false, download_url, savePath, new NotifyApkUtil.DownLoadListener() {
                    @Override
                    public void OnSuccess(File file) {
                        mFile = file;
                        DownloadApkService.this.stopSelf();
                        startActivity(FileOpenUtil.getApkFileIntent(target));
                        NotifactionUtil.noticefaction(DownloadApkService.this, task, FileOpenUtil.getApkFileIntent(target));
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Log.e("test", "下载失败" + strMsg);
                        DownloadApkService.this.stopSelf();
                    }
                });
        currentNotify = apkNotify;
        return super.onStartCommand(intent, flags, startId);
    }

    private static String fileNameOf(String name) {
        // Keeps only the last path segment, so "tools/reader.apk" becomes "reader.apk" and the
        // file lands directly in the download cache directory.
        return name == null ? null : new File(name).getName();
    }

}
