/*
 * Handles JPush broadcasts and branches on the intent action. For the proxy notification action,
 * showNotification parses the pushed message JSON, initNotification fills a shared builder with
 * title, text and click target, and getDefalutIntent picks the screen from the type in n_extras.
 * Custom messages are re-broadcast under a fixed action, and every other action is only logged.
 * The notification manager and builder are fields created on first use and reused on later calls
 * to the same receiver instance.
 */
package com.galteria.education.teacher.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.classes.ClassesInOrOutActivity;
import com.galteria.education.teacher.ui.classes.ClassesInOrOutDetailActivity;
import com.galteria.education.teacher.ui.school.SchoolNewsWriteActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Both fields start null and are filled lazily in showNotification.
	 */
	NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

        // Only this action builds a notification here. For the plain NOTIFICATION_RECEIVED action
        // the id is only logged.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED_PROXY.equals(intent.getAction())) {
			showNotification(bundle);
		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                        
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	/**
	 * Forwards the payload as a new broadcast. The message text is always attached; extras are
	 * attached only when they parse as a JSON object with at least one key.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message", message);
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (extraJson != null && extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            }catch (JSONException e) {

            }

        }
        context.sendBroadcast(msgIntent);
	}
	
	public void showNotification(Bundle bundle) {
        // Lazy setup; initNotification needs mBuilder non-null before it runs.
        if(mNotificationManager==null){
            mNotificationManager=(NotificationManager) BaseApplication.getInstance().getSystemService(BaseApplication.getInstance().NOTIFICATION_SERVICE);
        }
        if(mBuilder==null){
            mBuilder = new NotificationCompat.Builder(BaseApplication.getInstance());
        }

        /*取收到的msg_id的前8位作为通知的id，失败时用1*/
        try {
            String msdId =bundle.getString("msg_id");
			// Strings of 8 or fewer characters are kept whole. Trimming to 8 digits keeps the
			// value within int range: "1234567890" becomes "12345678", which becomes id 12345678.
			if(msdId!=null && msdId.length()>8){
				msdId = msdId.substring(0,8);
			}
            // A missing msg_id (null) or non-numeric text makes Integer.valueOf throw, so the
            // catch below posts under id 1 instead.
            initNotification(Integer.valueOf(msdId), bundle);
            mNotificationManager.notify(Integer.valueOf(msdId), mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The retry parses the same message again. A message that failed JSON parsing
                // fails again here, and then no notification is shown.
                initNotification(1,bundle);
                mNotificationManager.notify(1, mBuilder.build());
            }catch (Exception ee){
                ee.printStackTrace();
            }
        }

	}

    /**
     * Expects the bundle's "message" string to be JSON holding an m_content object, with an
     * n_extras object and n_title and n_content strings inside it. Any missing key throws
     * JSONException to the caller. Because the builder is shared, every call overwrites the
     * settings from the previous one.
     */
    public void initNotification(int notificationId,Bundle bundle) throws Exception{
        String message = bundle.getString("message");
        JSONObject jsonObject = new JSONObject(message);
        JSONObject m_content = jsonObject.getJSONObject("m_content");
        JSONObject n_extras = m_content.getJSONObject("n_extras");
        String n_content = m_content.getString("n_content");
        String n_title = m_content.getString("n_title");
        // The same notificationId becomes the PendingIntent request code. With
        // FLAG_UPDATE_CURRENT, a later notification with the same id replaces the extras of the
        // earlier one.
        mBuilder.setContentTitle(n_title)  //设置通知栏标题
                .setContentText(n_content) //设置通知栏显示内容
                .setContentIntent(getDefalutIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT,n_extras)) //设置通知栏点击意图
                .setTicker("新消息") //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_ALL)//向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
                .setSmallIcon(R.drawable.logo)//设置通知小ICON
                .setAutoCancel(true);
    }

    // 获取默认的pendingIntent
    public PendingIntent getDefalutIntent(int requestCode, int flags,JSONObject content) {
        PendingIntent pendingIntent;
        Intent intent =new Intent();
        try {
            // The type picks the screen: InSchool/OutSchool opens ClassesInOrOutActivity,
            // InCar/OutCar opens ClassesInOrOutDetailActivity, and any other type opens
            // SchoolNewsWriteActivity. If type is absent, getString throws and the catch also
            // targets SchoolNewsWriteActivity.
            if (content.getString("type").equals("InSchool")||content.getString("type").equals("OutSchool")){
                intent.setClass(BaseApplication.getInstance(), ClassesInOrOutActivity.class);
            }else if (content.getString("type").equals("InCar")||content.getString("type").equals("OutCar")){
                intent.setClass(BaseApplication.getInstance(), ClassesInOrOutDetailActivity.class);
            }else {
                intent.setClass(BaseApplication.getInstance(), SchoolNewsWriteActivity.class);
            }
        }catch (Exception e){
            e.printStackTrace();
            intent.setClass(BaseApplication.getInstance(), SchoolNewsWriteActivity.class);
        }
        // The whole n_extras object goes to the chosen activity as one JSON string under
        // "content", whichever branch set the class.
        intent.putExtra("content",content.toString());
        // Using the notification id as the request code keeps a separate PendingIntent for each
        // distinct id. Equal ids share one, whose extras the newest notification replaces.
        pendingIntent = PendingIntent.getActivity(BaseApplication.getInstance(), requestCode, intent, flags);
        return pendingIntent;
    }
	
}
