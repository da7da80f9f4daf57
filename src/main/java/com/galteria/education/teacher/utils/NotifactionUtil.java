/*
 * Posts a system notification for a NotifactionTask. noticefaction first wraps the caller's Intent
 * in a PendingIntent of the kind the task names and stores it on the task. notifaction then builds
 * the notification from the task's title, message and flags, stores it on the task too, and posts
 * it under the task's id. The task object therefore carries both the input and the output.
 */
package com.galteria.education.teacher.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.NotifactionTask;

/**
 * notifaction type 统一管理
 *
 */

public class NotifactionUtil {
    /**
     * Counter for handing out notification ids. The first getNoticeId call returns 1000001 and the
     * next returns 1000002.
     */
    private static int noticeId = 1000001;

    public static int getNoticeId() {
        return noticeId++;
    }


    /**
     * A null intentType, or any value not matched by a case, falls back to an activity
     * PendingIntent. The task id is used as the request code with no flags, so the same id and an
     * equal intent give back the existing PendingIntent.
     */
    public   static synchronized void noticefaction(Context context,NotifactionTask task, Intent intent){
        if(task.intentType!=null){
            switch (task.intentType){
                case SERVICE:
                    task.pendingIntent= PendingIntent.getService(context, task.id, intent,0);
                    break;
                case ACTIVIRY:

                    task.pendingIntent= PendingIntent.getActivity( context, task.id, intent, 0);
                    break;
                case BROADCASE:
                    task.pendingIntent=PendingIntent.getBroadcast( context, task.id, intent, 0);
                    break;
                default:
                    task.pendingIntent= PendingIntent.getActivity( context, task.id, intent, 0);
                    break;
            }

        }else{
            task.pendingIntent= PendingIntent.getActivity( context, task.id, intent, 0);
        }
        notifaction(context,task);
    }

    private static void notifaction(Context context, NotifactionTask bean) {
        // Builds the defaults bitmask from the two flags. Both true gives DEFAULT_SOUND |
        // DEFAULT_LIGHTS, and both false leaves 0, so no default sound or light is used.
        int defaults = 0;
        if (bean.sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (bean.light) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        bean.notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.logo_jc)
                .setTicker(bean.title)
                .setContentTitle(bean.title)
                .setContentText(bean.message)
                .setContentIntent(bean.pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(bean.id, bean.notification);
    }
}
