/*
 * Static helpers linking request parameters to the transport: building the URL, wrapping
 * parameters in a RequestProtocol, and parsing a response body into a given class.
 */
package com.galteria.education.teacher.utils.net.http;

import com.galteria.education.teacher.utils.JsonUtil;
import com.galteria.education.teacher.utils.Logger;

public class NetTool {

    public static RequestProtocol buildRequestProtocol(IRequestParam requestParam) {
        RequestProtocol requestProtocol = new RequestProtocol();
        if (requestParam != null) {
            requestProtocol.initParams(requestParam);
        }

        // Logs the URL and the full wrapped JSON of every request at error level.
        Logger.e(getRequestUrl(requestParam));
        Logger.e(JsonUtil.toJson(requestProtocol));
        return requestProtocol;
    }

    public static String getRequestUrl(IRequestParam requestParam) {
        // Joined with no separator, so "a/" plus "b" gives "a/b".
        return requestParam.serverUrl() + requestParam.api();
    }

    public static ResponseProtocol getResponseProtocol(String data, Class<? extends ResponseProtocol> clz) {
        return  JsonUtil.parseObject(data, clz);
    }
}
