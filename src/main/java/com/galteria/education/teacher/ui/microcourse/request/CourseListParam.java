/*
 * Describes the course list request: public page, pageSize, catagory, name and other filter
 * fields, with api() returning the fixed endpoint path "course/list".
 */
package com.galteria.education.teacher.ui.microcourse.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class CourseListParam extends RequestParam {

    public int page;

    public int pageSize;

    public String catagory;

    public String name;

    public int type;

    public int common;

    public int hot;

    public int teacherId;

    public String time;

    @Override
    public String api() {
        return "course/list";
    }
}
