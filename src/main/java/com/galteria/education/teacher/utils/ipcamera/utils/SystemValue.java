package com.galteria.education.teacher.utils.ipcamera.utils;

/**
 * The camera chosen in CameraListActivity: its id, name and password for the P2P session.
 */
public class SystemValue {
    public static String deviceId = null;
    public static String deviceName = null;
    public static String devicePass = null;
}
