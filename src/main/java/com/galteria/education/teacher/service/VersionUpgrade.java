/*
 * Downloads an update APK to a fixed cache path with one shared xUtils HttpUtils. Progress is
 * shown through a notification keyed by the task's id. A static flag stops a second download from
 * starting while one runs, and the success and failure callbacks clear it. On success the file's
 * package name and signatures are compared with the installed app. A match opens the installer; a
 * mismatch deletes the file and reports failure.
 */
package com.galteria.education.teacher.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galteria.education.teacher.bean.NotifactionTask;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.utils.FileOpenUtil;
import com.galteria.education.teacher.utils.NotifactionUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

public class VersionUpgrade {
	private Context context;
	private NotifactionTask task;
	private String url;
	private static HttpUtils httpUtils;
	public VersionUpgrade(Context context,NotifactionTask task,String url) {
		this.context=context;
		this.task=task;
		this.url=url;
	}
	/**
	 * This flag is shared by all instances and cleared when a download ends, so only one download
	 * runs at a time. CoreService builds a new instance for every request.
	 */
	private static boolean isdownloading=false;
	/**
	 * The pattern "##%" shows a fraction as a whole percent; for example 0.456 becomes "46%".
	 */
	private DecimalFormat df = new DecimalFormat("##%");
	@SuppressWarnings("static-access")
	public void download() {
		// A call made while a download is in progress returns at once, so its task never gets a
		// notification.
		if(isdownloading==false)
		{
			isdownloading=true;
			// Every download writes to the same file name, so a new download replaces the previous
			// APK.
			final String target=Constant.SD_DOWNLOAD_CACHE+File.separator+"teacher_upgrade.apk";
			RequestCallBack<File> callback=new RequestCallBack<File>() {
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					// An unknown size is skipped, so the notification never shows an infinite or
					// NaN percentage; 512 of 2048 bytes shows "25%".
					if (total <= 0) {
						return;
					}
					task.message=df.format((float)current/total);
					Intent notificationIntent = new Intent(); 
					NotifactionUtil.noticefaction(context, task,notificationIntent);
					Notification notification = new Notification();
				}
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					// The flag is cleared before the check, so a later request can start even when
					// this file is rejected.
					isdownloading=false;
					// A file that fails the package or signature check is deleted so it cannot be
					// opened later from the cache.
					if (!isSignedAsInstalledApp(target)) {
						new File(target).delete();
						task.message="下载失败";
						Log.e("下载失败", "");
						NotifactionUtil.noticefaction(context,task,new Intent());
						return;
					}
					// The installer opens at once, and the finished notification carries the same
					// intent so tapping it opens the installer again.
					context.startActivity(FileOpenUtil.getApkFileIntent(target));
					task.message="下载完成";
					Log.e("下载完成", "");
					NotifactionUtil.noticefaction(context,task,FileOpenUtil.getApkFileIntent(target));
				}
				@Override
				public void onFailure(HttpException e, String msg) {
					isdownloading=false;
					task.message="下载失败"; 
					Log.e("下载失败", e.toString());
					NotifactionUtil.noticefaction(context,task,new Intent());
					e.printStackTrace();
				}
			};
			getHttpUtils().download(url, target, callback);
		}
	}
	
	/**
	 * Returns true only if the archive parses, has at least one signature, has this app's package
	 * name and has a signature array equal, in order, to the installed app's. A missing installed
	 * package also returns false.
	 */
	private boolean isSignedAsInstalledApp(String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Created on first use and then shared by every download.
	 */
	public static HttpUtils getHttpUtils() {
		if(httpUtils==null)
		{
			httpUtils=new HttpUtils();
		}
		return httpUtils;
	}
}
