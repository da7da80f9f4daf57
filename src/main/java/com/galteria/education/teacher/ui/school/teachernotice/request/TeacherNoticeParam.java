/*
 * Request parameter for one page of the teacher notice list, filtered by status.
 */
package com.galteria.education.teacher.ui.school.teachernotice.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 获取教师通知列表参数
 */

public class TeacherNoticeParam extends RequestParam {

    /**
     *通知状态
     */
    public String status;
    /**
     * 第几页
     */
    public int page;
    /**
     * 每页条数
     */
    public int pageSize;

    @Override
    public String api() {
        return "notice/teacher";
    }

}
