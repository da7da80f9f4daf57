/*
 * Request for notice/update carrying a noticeId, the new title and content, and the receiver and
 * attachment changes.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 教师公告修改
 */
public class TeacherNoticeModParam extends RequestParam {
    @Override
    public String api() {
        return "notice/update";
    }

    public String noticeId;
    public String newsTitle;
    public String content;
    /**
     * groupIds, receiveClasses, addAttachIds and deleteAttachIds are each a single String, so a
     * set of several ids must be packed into one string by the caller.
     */
    public String groupIds;
    public String receiveClasses;
    public String addAttachIds;
    public String deleteAttachIds;

}
