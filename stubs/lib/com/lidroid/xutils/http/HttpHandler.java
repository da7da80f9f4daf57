/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): one running download. It runs on a
 * background thread and posts onStart, onLoading, then onSuccess or onFailure to the main thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler implements Runnable {

    private static final int TIMEOUT_MS = 15000;
    /** onLoading is posted at most this often, and once more at the end. */
    private static final long LOADING_INTERVAL_MS = 200;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<File> callback;

    public HttpHandler(String url, File target, boolean autoResume, RequestCallBack<File> callback) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
    }

    @Override
    public void run() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = autoResume && target.isFile() ? target.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            if (status == 416) {
                fail(new HttpException(status, "HTTP 416: " + connection.getResponseMessage()),
                        "maybe the file has downloaded completely");
                return;
            }
            if (status < 200 || status >= 300) {
                String message = "HTTP " + status + ": " + connection.getResponseMessage();
                fail(new HttpException(status, message), message);
                return;
            }
            boolean append = status == 206 && existing > 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : (append ? existing + length : length);
            long current = append ? existing : 0;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        loading(total, current);
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            loading(total, current);
            final ResponseInfo<File> info = new ResponseInfo<File>(target);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(info);
                }
            });
        } catch (IOException e) {
            fail(new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void loading(final long total, final long current) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    private void fail(final HttpException error, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, message);
            }
        });
    }
}
