/*
 * Request parameter for uploading a notice attachment. The endpoint path ends with the type given
 * to the constructor.
 */
package com.galteria.education.teacher.ui.school.teachernotice.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 上传附件参数
 */

public class AttachUploadParam extends RequestParam{

    private String urltype;

    /**
     * The type goes into the path, so "image" gives "notice/upload/image". It is separate from the
     * public field type, which starts as "files".
     */
    public AttachUploadParam(String type){
        this.urltype = type;
    }

    public String type = "files";

    @Override
    public String api() {
        return "notice/upload/"+ urltype;
    }
}
