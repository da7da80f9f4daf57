package com.galteria.education.teacher.utils.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file while showing its progress in a notification with the given id. The download
 * runs on a background thread; the listener is called on the main thread when it ends.
 */
public class NotifyUtil {
    private static final String TAG = "NotifyUtil";
    private static final int TIMEOUT = 15 * 1000;
    /** The notification is updated at most this often while downloading. */
    private static final long UPDATE_INTERVAL = 500;

    /**
     * The end of a download started by {@link #notify_progress}.
     */
    public interface DownLoadListener {
        /**
         * @param errorNo the HTTP status of a refused request, else -1
         */
        void onFailure(Throwable t, int errorNo, String strMsg);

        void OnSuccess(File file);
    }

    private final Context mContext;
    private final int NOTIFICATION_ID;
    private final NotificationManager nm;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NotificationCompat.Builder cBuilder;

    public NotifyUtil(Context context, int id) {
        this.mContext = context.getApplicationContext();
        this.NOTIFICATION_ID = id;
        nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts the progress notification and downloads url to savePath.
     *
     * @param pendingIntent opened when the notification is tapped
     * @param smallIcon     notification icon
     * @param ticker        text shown in the status bar when it is posted
     * @param title         notification title
     * @param content       text under the title while downloading
     * @param sound         play the default sound when posted
     * @param vibrate       vibrate when posted
     * @param lights        flash the light when posted
     * @param url           http address of the file
     * @param savePath      file the download is written to; its folder is created if missing
     * @param listener      told of the result on the main thread
     */
    public void notify_progress(PendingIntent pendingIntent, int smallIcon, String ticker,
                                String title, String content, boolean sound, boolean vibrate,
                                boolean lights, final String url, final String savePath,
                                final DownLoadListener listener) {
        cBuilder = new NotificationCompat.Builder(mContext);
        cBuilder.setContentIntent(pendingIntent);
        cBuilder.setSmallIcon(smallIcon);
        cBuilder.setTicker(ticker);
        cBuilder.setContentTitle(title);
        cBuilder.setContentText(content);
        cBuilder.setWhen(System.currentTimeMillis());
        cBuilder.setOngoing(true);
        cBuilder.setOnlyAlertOnce(true);
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        cBuilder.setDefaults(defaults);
        cBuilder.setProgress(100, 0, false);
        nm.notify(NOTIFICATION_ID, cBuilder.build());

        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, new File(savePath), listener);
            }
        }).start();
    }

    private void download(String url, final File file, final DownLoadListener listener) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        int errorNo = -1;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                errorNo = code;
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            long done = 0;
            long lastUpdate = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                long now = System.currentTimeMillis();
                if (now - lastUpdate >= UPDATE_INTERVAL) {
                    lastUpdate = now;
                    if (total > 0) {
                        cBuilder.setProgress(100, (int) (100 * done / total), false);
                        cBuilder.setContentInfo(100 * done / total + "%");
                    } else {
                        cBuilder.setProgress(0, 0, true);
                    }
                    nm.notify(NOTIFICATION_ID, cBuilder.build());
                }
            }
            out.flush();
        } catch (final IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            close(out);
            out = null;
            file.delete();
            finish("下载失败");
            final int no = errorNo;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(e, no, e.getMessage());
                }
            });
            return;
        } finally {
            close(in);
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        finish("下载完成");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnSuccess(file);
            }
        });
    }

    /**
     * Turns the progress notification into a closable one showing text.
     */
    private void finish(String text) {
        cBuilder.setProgress(0, 0, false);
        cBuilder.setContentText(text);
        cBuilder.setContentInfo(null);
        cBuilder.setOngoing(false);
        cBuilder.setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, cBuilder.build());
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
