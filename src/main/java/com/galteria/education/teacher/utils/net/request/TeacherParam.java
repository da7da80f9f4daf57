/*
 * Request with no fields of its own, whose api() returns teacher/list.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class TeacherParam extends RequestParam {

    @Override
    public String api() {
        return "teacher/list";
    }


}
