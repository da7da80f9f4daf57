/*
 * Parameters for one student's news page. The student id goes into the path, so 42 gives
 * news/student/42.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class DetailsketchParam extends RequestParam {

    public int page;
    public int pageSize;
    public int studentId;

    @Override
    public String api() {
        return "news/student/" + studentId;
    }
}
