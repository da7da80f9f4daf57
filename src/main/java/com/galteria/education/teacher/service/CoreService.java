/*
 * Runs the app-update download as a started service. startUpgrade packs an UpgradeInfo into an
 * intent with ACTION_VERSION_UPGRADE and starts this service. onStartCommand reads that extra back
 * and passes its url, with a new notification task, to a new VersionUpgrade. Binding returns a
 * binder that exposes the running service instance.
 */
package com.galteria.education.teacher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galteria.education.teacher.bean.NotifactionTask;
import com.galteria.education.teacher.bean.UpgradeInfo;
import com.galteria.education.teacher.utils.NotifactionUtil;

public class CoreService extends Service {
	public static final String ACTION_VERSION_UPGRADE="com.congda.jc.parent.version.upgrade";
	@Override
	public IBinder onBind(Intent intent) {
		return new CoreServiceBinder();
	}
	
	public static void startUpgrade(Context context,UpgradeInfo upgradeInfo){
		Intent upgradeIntent=new Intent(context,CoreService.class);
		upgradeIntent.setAction(ACTION_VERSION_UPGRADE);
		upgradeIntent.putExtra("upgrade", upgradeInfo);
		context.startService(upgradeIntent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Strings of only whitespace count as empty, so an action of "  " is ignored like a null one.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null){
			String action=intent.getAction();
			if(!isEmpty(action))
			{
				if(action.equals(ACTION_VERSION_UPGRADE))
				{
					// Precondition: the intent must carry the "upgrade" extra that startUpgrade
					// adds, because upgradeInfo.url is read below without a null check.
					UpgradeInfo upgradeInfo=(UpgradeInfo)intent.getSerializableExtra("upgrade");
					NotifactionTask task=new NotifactionTask();
					// Each request gets a fresh notice id, so its progress and result
					// notifications share one notification slot.
					task.id=NotifactionUtil.getNoticeId();
					task.title="版本更新";
					VersionUpgrade vu=new VersionUpgrade(this, task, upgradeInfo.url);
					vu.download();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public class CoreServiceBinder extends Binder {
		/**
		 * Lets a bound client call the service's methods directly, which works only within this
		 * process.
		 */
		public CoreService getService() {
			return CoreService.this;
		}
	}
}
