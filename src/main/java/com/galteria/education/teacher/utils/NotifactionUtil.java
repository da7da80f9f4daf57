package com.galteria.education.teacher.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galteria.education.teacher.bean.NotifactionTask;

/**
 * notifaction type 统一管理
 *
 */

public class NotifactionUtil {
    private static int noticeId = 1000001;

    public static int getNoticeId() {
        return noticeId++;
    }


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

    }
}
