/*
 * Wraps request parameters under the JSON key "data"; HttpRequest strips that wrapper before
 * posting, and initParams keeps the given object itself.
 */
package com.galteria.education.teacher.utils.net.http;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 网络请求协议
 */
public class RequestProtocol implements Serializable {
    // 请求数据
    @JSONField(name = "data")
    public IRequestParam data;

    /**
     * 初始化参数
     */
    public void initParams(IRequestParam param) {
        data = param;
    }
}
