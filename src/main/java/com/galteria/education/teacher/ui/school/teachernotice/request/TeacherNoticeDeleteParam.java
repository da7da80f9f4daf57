/*
 * Request parameter that deletes one teacher notice, addressed by id in the endpoint path.
 */
package com.galteria.education.teacher.ui.school.teachernotice.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 删除教师通知参数
 */

public class TeacherNoticeDeleteParam extends RequestParam {

    String id;

    public TeacherNoticeDeleteParam(String id){
        this.id = id;
    }

    @Override
    public String api() {
        // The id is joined straight onto the path, so "42" gives "notice/delete/42" and a null id
        // gives "notice/delete/null".
        return "notice/delete/" + id;
    }

}
