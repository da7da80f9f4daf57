/*
 * Logging contract at five levels (verbose, debug, info, warn and error). Each level takes a tag
 * and a message, plus an optional throwable, in the shape of android.util.Log's methods.
 */
package com.galteria.education.teacher.utils.imagebrowse.log;

public interface Logger {

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

}
