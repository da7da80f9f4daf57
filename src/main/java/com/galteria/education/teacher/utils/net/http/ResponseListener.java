/*
 * Adapts OkHttpUtils string callbacks to IResponseListener. A transport error passes on only its
 * exception message, and a body is parsed as ServerResponse before it reaches the abstract
 * onResponse that subclasses implement.
 */
package com.galteria.education.teacher.utils.net.http;

import com.galteria.education.teacher.utils.JsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public abstract class ResponseListener extends StringCallback implements IResponseListener{

    @Override
    public void onError(Call call, Exception e) {
        onErrorResponse(e.getMessage());
    }

    @Override
    public void onResponse(String response) {
        ResponseProtocol responseProtocol = JsonUtil.parseObject(response, ServerResponse.class);
        onResponse(responseProtocol);
    }
}
