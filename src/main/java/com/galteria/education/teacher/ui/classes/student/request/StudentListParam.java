package com.galteria.education.teacher.ui.classes.student.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * Request for one page of the students of a class.
 */
public class StudentListParam extends RequestParam {

    /**
     * 班级id
     */
    public int classesId;

    public int page, pageSize;

    @Override
    public String api() {
        return "student/list";
    }
}
