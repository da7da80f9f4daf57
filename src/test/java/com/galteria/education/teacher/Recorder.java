package com.galteria.education.teacher;

import com.galteria.education.teacher.utils.net.Callback;

import java.util.List;

/**
 * Keeps what a Callback was told. Create it as an anonymous subclass ({@code new Recorder<X>() {}}) so that
 * getClazz() sees X, as the app's own callbacks do.
 */
public abstract class Recorder<T> extends Callback<T> {
    public T object;
    public List<T> list;
    public Integer code;
    public String message;
    public String httpError;

    public boolean answered() {
        return object != null || list != null || code != null || httpError != null;
    }

    @Override
    public void onSuccess(T result) {
        object = result;
    }

    @Override
    public void onSuccess(List<T> result) {
        list = result;
    }

    @Override
    public void onServerError(int code, String msg) {
        this.code = code;
        message = msg;
    }

    @Override
    public void onHttpError(String msg) {
        httpError = String.valueOf(msg);
    }
}
