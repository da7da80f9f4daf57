package com.galteria.education.teacher.utils.download.util;

import android.util.Log;

/**
 * Error log with the caller's own tag.
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
