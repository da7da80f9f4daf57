/*
 * Request with no fields of its own whose api() returns the fixed path "course/teacher".
 */
package com.galteria.education.teacher.ui.microcourse.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class TeacherListParam extends RequestParam {
    @Override
    public String api() {
        return "course/teacher";
    }
}
