package com.galteria.education.teacher.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Helpers for the JPush tag/alias callbacks.
 */
public class ExampleUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * JPush calls back on its own thread, so the toast is posted to the main thread.
     */
    public static void showToast(final String toast, final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
