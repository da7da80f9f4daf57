/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): the outcome of a finished request;
 * for a download, result is the written file.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
