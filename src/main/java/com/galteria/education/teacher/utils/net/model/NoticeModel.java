/*
 * Pages through notices filtered by a status string, and deletes a notice by id. The delete uses
 * the same parameter type as ClassesNewsModel.deleteNotice.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.ui.school.teachernotice.request.TeacherNoticeDeleteParam;
import com.galteria.education.teacher.ui.school.teachernotice.request.TeacherNoticeParam;
import com.galteria.education.teacher.utils.net.Callback;

public class NoticeModel extends BaseModle {
    /**
     * 获取园所新闻列表
     * @param status
     * @param page
     * @param callback
     */
    public void getTeacherNotice(String status,int page,int pageSize,Callback<Notice> callback){
        TeacherNoticeParam param = new TeacherNoticeParam();
        // status is a String sent unchanged; no set of allowed values is checked here.
        param.status = status;
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 删除园所公告
     * @param notId
     * @param callback
     */
    public void deleteNotice(String notId,Callback<Notice> callback){
        // The notice id is passed to the parameter's constructor rather than set as a field.
        TeacherNoticeDeleteParam param = new TeacherNoticeDeleteParam(notId);
        postCallbackObject(param,callback,TAG);
    }
}
