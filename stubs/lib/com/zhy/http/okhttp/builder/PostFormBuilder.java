/*
 * Stand-in for com.zhy:okhttputils (not served here): builder of a POST with form fields, optional
 * file parts and headers. With files it becomes a multipart/form-data body, otherwise a
 * form-urlencoded one.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<FileInput> files = new ArrayList<FileInput>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Adds a form field; a later call with the same key replaces the value. A null value sends
     * no field.
     */
    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /**
     * Adds each form field of the map under its own key, as addParams does.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * Adds a file part sent under the form field name with the given file name.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Adds a request header. A null value sends no header. "Content-Type" is never sent from
     * here: the body names its own type (and, for multipart, its boundary).
     */
    public PostFormBuilder addHeader(String key, String val) {
        headers.put(key, val);
        return this;
    }

    /**
     * The tag that OkHttpUtils.cancelTag matches against.
     */
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null && !"Content-Type".equalsIgnoreCase(header.getKey())) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        RequestBody body;
        boolean multipart = !files.isEmpty();
        if (multipart) {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    multipartBuilder.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (FileInput input : files) {
                multipartBuilder.addFormDataPart(input.name, input.filename,
                        RequestBody.create(guessMediaType(input.filename), input.file));
            }
            body = multipartBuilder.build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    formBuilder.add(param.getKey(), param.getValue());
                }
            }
            body = formBuilder.build();
        }
        return new RequestCall(builder, body, multipart);
    }

    private static MediaType guessMediaType(String filename) {
        String type = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? OCTET_STREAM : mediaType;
    }

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
