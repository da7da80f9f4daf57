/*
 * Stores and reads strings in one private preferences file that every caller shares; each call
 * fetches that file again through the given Context.
 */
package com.galteria.education.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept by ShareData (token, signcode, account, apkName) in one preferences file.
 */
public class SharedUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes the change synchronously on the calling thread before returning.
     */
    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }
}
