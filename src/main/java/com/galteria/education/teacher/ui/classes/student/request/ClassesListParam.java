package com.galteria.education.teacher.ui.classes.student.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * Request for the classes of one teacher (the classes the teacher belongs to and the others).
 */
public class ClassesListParam extends RequestParam {

    /**
     * 教师id
     */
    public int teacherId;

    @Override
    public String api() {
        return "classes/list";
    }
}
