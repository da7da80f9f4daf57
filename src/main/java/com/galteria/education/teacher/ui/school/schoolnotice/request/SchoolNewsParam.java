/*
 * Parameters for a paged school-notice request: api() gives the endpoint path, and page and
 * pageSize select the slice.
 */
package com.galteria.education.teacher.ui.school.schoolnotice.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class SchoolNewsParam extends RequestParam {
    @Override
    public String api() {
        return "notice/school";
    }

    public int page;

    public int pageSize;
}
