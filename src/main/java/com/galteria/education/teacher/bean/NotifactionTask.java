/*
 * Describes a notification: its id, title, message, sound and light flags, an IntentType, and the
 * Android PendingIntent and Notification objects.
 */
package com.galteria.education.teacher.bean;

import android.app.Notification;
import android.app.PendingIntent;

import java.io.Serializable;

public class NotifactionTask implements Serializable {
    public int id;
    public String message;
    public boolean sound, light;
    public String title;
    public IntentType intentType;
    /**
     * These two fields are transient, so Java serialization skips them and a deserialized task has
     * both set to null.
     */
    public transient PendingIntent pendingIntent;
    public transient Notification notification;

    public static enum IntentType {
        SERVICE, ACTIVIRY, BROADCASE
    }
}
