/*
 * Request parameter that fetches groups from the "group" endpoint. It has no fields of its own.
 */
package com.galteria.education.teacher.ui.school.teachernotice.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 分组班级列表参数
 */

public class GroupListParam extends RequestParam {

    @Override
    public String api() {
        return "group";
    }

}
