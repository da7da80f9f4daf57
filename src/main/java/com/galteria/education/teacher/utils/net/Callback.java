package com.galteria.education.teacher.utils.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Result of a REST request; getClazz() is the T that the reply's data is parsed into (Object for a raw callback).
 */
public abstract class Callback<T> {

    public abstract void onSuccess(T result);

    public abstract void onSuccess(List<T> result);

    public abstract void onServerError(int code, String msg);

    public abstract void onHttpError(String msg);

    public void onProgress(int progress) {
    }

    @SuppressWarnings("unchecked")
    public Class<T> getClazz() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<T>) arg;
            }
            if (arg instanceof ParameterizedType) {
                return (Class<T>) ((ParameterizedType) arg).getRawType();
            }
        }
        return (Class<T>) Object.class;
    }
}
