/*
 * Sends API calls as form POSTs through OkHttpUtils. Each public entry builds a URL and a
 * RequestProtocol via NetTool, then a private overload serializes it, strips the outer wrapper and
 * posts it as the single form field "params", with token and signCode headers read from ShareData
 * at call time. Async calls hand the body to a ResponseListener; the sync call blocks and parses
 * the body with the given response class. Tags let cancelAll drop the pending calls in a group.
 */
package com.galteria.education.teacher.utils.net.http;

import com.galteria.education.teacher.utils.JsonUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class HttpRequest {

    /**
     * Tag used when the caller gives none, including on the sync path, so cancelAll(TAG_DEFAULT)
     * targets those requests.
     */
    public static final String TAG_DEFAULT = "http_tag";

    /**
     * 简单构造一个HTTP请求
     *
     * @param params 请求参数
     * @param callback 回调
     */
    public static void post(IRequestParam params, ResponseListener callback) {
        String url = NetTool.getRequestUrl(params);
        RequestProtocol requestProtocol = NetTool.buildRequestProtocol(params);
        post(url, requestProtocol, callback, TAG_DEFAULT);
    }

    /**
     * 简单构造一个HTTP请求
     *
     * @param params 请求参数
     * @param callback 回调
     * @param TAG 可用来取消该请求
     */
    public static void post(IRequestParam params, ResponseListener callback, String TAG) {
        String url = NetTool.getRequestUrl(params);
        RequestProtocol requestProtocol = NetTool.buildRequestProtocol(params);
        post(url, requestProtocol, callback,TAG);
    }

    /**
     * Multipart variant: the same "params" field plus each file in listFile.
     */
    public static void post(IRequestParam params, ResponseListener callback, List<File> listFile, String TAG) {
        String url = NetTool.getRequestUrl(params);
        RequestProtocol requestProtocol = NetTool.buildRequestProtocol(params);
        post(url, requestProtocol, listFile, callback,TAG);
    }
    /**
     * 简单构造一个HTTP请求（同步）
     *
     * @param params 请求参数
     */
    public static <T extends ResponseProtocol> T postSync(IRequestParam params, Class<T> clazz) {
        String url = NetTool.getRequestUrl(params);
        RequestProtocol requestProtocol = NetTool.buildRequestProtocol(params);
        // Is null if the request threw IOException, so the parse step then receives null.
        String body = postSync(url, requestProtocol);
        return (T) NetTool.getResponseProtocol(body, clazz);
    }

    /**
     * Like the async posts, this sends the unwrapped JSON with token and signCode headers;
     * an IOException is printed and null returned.
     */
    private static String postSync(String url, RequestProtocol protocol) {
        try {
            String json = JsonUtil.toJson(protocol);
            // Drops the first 8 characters and the last one; for a serialization shaped {"data":X}
            // this leaves just X, so the server gets the parameters without the wrapper.
            json = json.substring(8, json.length()-1);
            Response response = OkHttpUtils.post().url(url).addParams("params", json).tag(TAG_DEFAULT)
                    .addHeader("token", ShareData.getToken()).addHeader("signCode", ShareData.getSigncode())
                    .build().execute();
            // execute() blocks the calling thread until the response arrives, and the whole body
            // is read into one string.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发起HTTP请求
     *
     * @param url 请求地址
     * @param protocol 请求协议
     * @param callback 回调
     */
    private static void post(String url, RequestProtocol protocol, ResponseListener callback, String TAG) {
        String json = JsonUtil.toJson(protocol);
        json = json.substring(8, json.length()-1);
        OkHttpUtils.post().url(url).addParams("params", json).tag(TAG)
                .addHeader("token", ShareData.getToken()).addHeader("signCode", ShareData.getSigncode())
                .build().execute(callback);
    }
    /**
     * 发起HTTP请求
     *
     * @param url 请求地址
     * @param protocol 请求协议
     * @param callback 回调
     */
    private static void post(String url, RequestProtocol protocol, List<File> listFile, ResponseListener callback, String TAG) {
        String json = JsonUtil.toJson(protocol);
        json = json.substring(8, json.length()-1);
        PostFormBuilder builder = OkHttpUtils.post().url(url).addParams("params",json).tag(TAG);
        // A null or empty list sends only the form field.
        if (listFile != null && listFile.size()>0){
            for (File file : listFile) {
                // Every file goes under the same field name "files", each with its own file name.
                builder.addFile("files", file.getName(), file);
            }
        }
        builder.addHeader("token", ShareData.getToken()).addHeader("signCode", ShareData.getSigncode()).addHeader("Content-Type",".dtd").build().execute(callback);
    }

    public static void cancelAll(String TAG){
        // Cancels every request sent with this tag, whichever overload issued it.
        OkHttpUtils.getInstance().cancelTag(TAG);
    }

}
