package com.galteria.education.teacher.ui.classes.student.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * Request to remove a student from its class. The id goes into the path: "student/delete/12".
 */
public class StudentDeleteParam extends RequestParam {

    public String studentId;

    public StudentDeleteParam(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public String api() {
        return "student/delete/" + studentId;
    }
}
