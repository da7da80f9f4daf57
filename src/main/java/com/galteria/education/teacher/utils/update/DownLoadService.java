/*
 * Started service that downloads an update APK from the download_url extra into one fixed file
 * under Constant.SD_DOWNLOAD_CACHE, showing progress through NotifyUtil. On success it stops
 * itself, launches the installer for that file and posts a notification carrying the same install
 * intent; on failure it only logs and stops. Each start builds a new NotifyUtil with id 7 and
 * keeps it in currentNotify.
 */
package com.galteria.education.teacher.utils.update;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.NotifactionTask;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.utils.FileOpenUtil;
import com.galteria.education.teacher.utils.NotifactionUtil;

import java.io.File;

/**
 * 版本更新的时候的下载服务
 */

public class DownLoadService extends Service {
    private NotifyUtil currentNotify;
    String download_url;
    File mFile;
    /**
     * Every run writes to this same path, so a new download replaces the previous upgrade file.
     */
    String savePath = Constant.SD_DOWNLOAD_CACHE + File.separator + "teacher_upgrade.apk";
    private int requestCode;

    public DownLoadService() {
        // Uptime in milliseconds, cast to int, gives each service instance its own PendingIntent
        // request code.
        requestCode = (int) SystemClock.uptimeMillis();
    }


    @Nullable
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
        task.title = "版本更新";
        mFile = new File(savePath);
        // Runs before the null-intent check, so even a restart that carries no intent creates the
        // directory.
        if (!mFile.getParentFile().exists()) {
            mFile.getParentFile().mkdirs();
        }

        // The value returned at the end comes from Service's default, which can restart the
        // service with a null intent; such a start stops at once and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        download_url = intent.getStringExtra("download_url");
        Log.e("test", "执行onStartCommand" + download_url);
        Intent intent_noti = new Intent();
        intent_noti.setAction(Intent.ACTION_VIEW);
        intent_noti.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code instead of creating a second one.
        PendingIntent rightPendIntent = PendingIntent.getActivity(this,
                requestCode, intent_noti, PendingIntent.FLAG_UPDATE_CURRENT);
        int smallIcon = R.mipmap.logo_jc;
        String ticker = "正在更新锦程通教师";
        NotifyUtil notify7 = new NotifyUtil(this, 7);
        final String target = Constant.SD_DOWNLOAD_CACHE + File.separator + "teacher_upgrade.apk";
        notify7.notify_progress(rightPendIntent, smallIcon, ticker,
                "升级程序", "正在下载中", false, false, false, download_url, savePath, new NotifyUtil.DownLoadListener() {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        Log.e("test", "下载失败" + strMsg);
                        DownLoadService.this.stopSelf();
                    }

                    @Override
                    public void OnSuccess(File file) {
                        mFile = file;
                        DownLoadService.this.stopSelf();
                        // Opens target, the same path passed as savePath, rather than the File the
                        // listener received.
                        startActivity(FileOpenUtil.getApkFileIntent(target));
                        NotifactionUtil.noticefaction(DownLoadService.this, task, FileOpenUtil.getApkFileIntent(target));
                    }
                });
        currentNotify = notify7;
        return super.onStartCommand(intent, flags, startId);
    }

}
