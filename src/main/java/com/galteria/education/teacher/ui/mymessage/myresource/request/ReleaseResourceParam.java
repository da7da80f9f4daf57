/*
 * Request parameters for uploading a resource: name, description and a type code, sent to the
 * upload endpoint that api() returns.
 */
package com.galteria.education.teacher.ui.mymessage.myresource.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 上传资源中类
 */
public class ReleaseResourceParam extends RequestParam {
    public String description;
    public String name;
    public int type;
    @Override
    public String api() {
        return "micourse/upload";
    }
}
