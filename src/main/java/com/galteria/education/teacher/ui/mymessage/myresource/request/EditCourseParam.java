/*
 * Request parameters for editing a course: carries a new name, description and id, and builds an
 * endpoint path that ends in that id.
 */
package com.galteria.education.teacher.ui.mymessage.myresource.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 修改课程
 */
public class EditCourseParam extends RequestParam {

    public String description;
    public Long id;
    public String name;

    @Override
    public String api() {
        return "micourse/edit/name/"+id;
    }
}
