package com.galteria.education.teacher.utils;

import android.util.Log;

/**
 * App log under one tag. Messages may be null (JsonUtil.toJson returns null on failure).
 */
public class Logger {

    private static final String TAG = "teacher";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }
}
