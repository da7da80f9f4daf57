/*
 * Request parameters for a paged course list: page number, page size and a type code, sent to the
 * list endpoint.
 */
package com.galteria.education.teacher.ui.mymessage.myresource.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class MicroCourseParam extends RequestParam{
    public int page;
    public int pageSize;
    public int type;
    @Override
    public String api() {
        return "micourse/list";
    }
}
