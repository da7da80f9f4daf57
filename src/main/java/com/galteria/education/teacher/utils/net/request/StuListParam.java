/*
 * Request for student/list, narrowed to one class by classesId.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class StuListParam extends RequestParam {
    @Override
    public String api() {
        return "student/list";
    }
    public int classesId;
}
