/*
 * Stand-in for com.zhy:okhttputils (not served here): a built request, run either synchronously
 * (returning the okhttp3 Response) or asynchronously with callbacks on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Builds the POST from the stored builder and body and runs it on the one shared OkHttpClient,
 * either blocking or enqueued. When enqueued, okhttp's failure and response callbacks become
 * onError or onResponse posted to the main-thread handler. Each posted task checks isCanceled
 * again, so a call cancelled after its reply arrived still delivers nothing. Multipart bodies are
 * wrapped so that written bytes are counted, and inProgress gets one post for each new whole
 * percent.
 */
public class RequestCall {

    private final Request.Builder requestBuilder;
    private final RequestBody body;
    private final boolean multipart;

    public RequestCall(Request.Builder requestBuilder, RequestBody body, boolean multipart) {
        this.requestBuilder = requestBuilder;
        this.body = body;
        this.multipart = multipart;
    }

    /**
     * Runs the request on the calling thread. The caller reads and closes the response.
     */
    public Response execute() throws IOException {
        Request request = requestBuilder.post(body).build();
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /**
     * Enqueues the request. A 2xx reply is parsed by the callback and handed to onResponse; a
     * failed connection, a non-2xx status or a parse failure goes to onError. Upload progress of a
     * multipart body reaches inProgress as a fraction from 0 to 1. Everything is delivered on the
     * main thread; a cancelled call delivers nothing.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        RequestBody requestBody = multipart ? new ProgressRequestBody(body, callback, delivery) : body;
        Request request = requestBuilder.post(requestBody).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(delivery, callback, call, e);
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(delivery, callback, call,
                                new IOException("request failed, response code is " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onResponse(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(delivery, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(Handler delivery, final Callback<?> callback, final Call call,
                                     final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, e);
                }
            }
        });
    }

    /**
     * Counts the bytes okhttp writes and reports each whole percent reached.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;
        private final Handler delivery;

        ProgressRequestBody(RequestBody delegate, Callback<?> callback, Handler delivery) {
            this.delegate = delegate;
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total <= 0) {
                        return;
                    }
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final float fraction = Math.min(1f, written / (float) total);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.inProgress(fraction);
                            }
                        });
                    }
                }
            };
            BufferedSink bufferedSink = Okio.buffer(counting);
            delegate.writeTo(bufferedSink);
            bufferedSink.flush();
        }
    }
}
