/*
 * Stand-in for com.zhy:okhttputils (not served here): base of the asynchronous callbacks, in the
 * old form without a request id.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Upload progress of a multipart request, as a fraction from 0 to 1, on the main thread.
     */
    public void inProgress(float progress) {
    }

    /**
     * Turns a successful response into the value for onResponse; runs on okhttp's thread.
     */
    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
