/*
 * Request parameters for removing a course; the id is appended to the removal path, so set it
 * before calling api().
 */
package com.galteria.education.teacher.ui.mymessage.myresource.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 删除课程中类
 */
public class removeCourseParam extends RequestParam {

    public Long id;
    @Override
    public String api() {
        return "micourse/remove/"+id;
    }
}
