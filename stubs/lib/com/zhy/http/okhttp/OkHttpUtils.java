/*
 * Stand-in for com.zhy:okhttputils (not served here): the entry point of the form-POST helper the
 * app uses, handing every request on to one shared okhttp3 OkHttpClient.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient and the main-thread handler that callbacks are delivered through.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler delivery;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient();
        delivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a form POST; see {@link PostFormBuilder}.
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Handler on the main looper; every callback runs through it.
     */
    public Handler getDelivery() {
        return delivery;
    }

    /**
     * Cancels every queued or running call whose request carries an equal tag. Cancelled calls
     * report nothing to their callbacks.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
