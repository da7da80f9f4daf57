/*
 * Server reply envelope with code, message and data. The data field stays a raw JSON string until
 * getObject or getArray parses it into the caller's class, and subclasses decide what counts as
 * success.
 */
package com.galteria.education.teacher.utils.net.http;

import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.galteria.education.teacher.utils.JsonUtil;
import com.galteria.education.teacher.utils.StrUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务端响应报文
 */
public abstract class ResponseProtocol<P> implements Serializable {
    @JSONField(name = "code")
    public int code;

    @JSONField(name = "message")
    public String msg;

    @JSONField(name = "data")
    public String data;

    public abstract boolean isSuccess();

    public <T> T getObject(Class<T> clazz) {
        return JsonUtil.parseObject(data, clazz);
    }

    public <T> List<T> getArray(Class<T> clazz) {
        List<T> list = null;
        // When StrUtil.isEmpty reports the data empty, a new empty list is returned, so callers
        // need no null check in that case.
        if(StrUtil.isEmpty(data)){
            Log.e("ramon", "1");
            list = new ArrayList<>();
        }else{
            Log.e("ramon", "2");
            list = JsonUtil.parseArray(data, clazz);
        }
        return list;
    }

    public String getMsg(ResponseProtocol responseProtocol){
        // Ignores the message field and looks up the given response's code in CallbackMessage.
        return CallbackMessage.getMessage(responseProtocol.code);
    }

}
