/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): file downloads over
 * HttpURLConnection on background threads, reporting to a RequestCallBack on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final int DOWNLOAD_THREADS = 3;

    /** Shared by every HttpUtils, so downloads beyond the pool size wait their turn. */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(DOWNLOAD_THREADS,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "HttpUtils download");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public HttpUtils() {
    }

    /**
     * Downloads url into the file target, replacing it.
     */
    public HttpHandler download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    /**
     * Downloads url into the file target. With autoResume an existing file is continued with a
     * Range request (a server answering 416 means there is nothing left to fetch and is reported
     * as a failure). The file keeps the name given: autoRename (taking the server's file name) is
     * not offered, the callers pass false.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callback) {
        HttpHandler handler = new HttpHandler(url, new File(target), autoResume, callback);
        EXECUTOR.execute(handler);
        return handler;
    }
}
