package com.galteria.education.teacher.ui.classes.student.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * Request for one student's record with its parents. The id goes into the path:
 * "student/detail/12".
 */
public class StudentInfoParam extends RequestParam {

    public String studentId;

    public StudentInfoParam(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public String api() {
        return "student/detail/" + studentId;
    }
}
