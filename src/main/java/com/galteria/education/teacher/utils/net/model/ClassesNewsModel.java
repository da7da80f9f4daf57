/*
 * Wraps three class-related requests for teachers: fetching a teacher's classes, paging through
 * one class's notices, and deleting a notice. Each method fills a request parameter object from
 * its arguments and passes it to a BaseModle post helper, together with the caller's Callback and
 * the inherited TAG. Every method returns void and keeps no state between calls.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.ui.classes.classesnotice.request.ClassesNewsParam;
import com.galteria.education.teacher.ui.classes.student.request.ClassesListParam;
import com.galteria.education.teacher.ui.school.teachernotice.request.TeacherNoticeDeleteParam;
import com.galteria.education.teacher.utils.net.Callback;

public class ClassesNewsModel extends BaseModle{
    /**
     * 获取班级列表
     * @param teacherId
     * @param callback
     */
    public void getClassesList(int teacherId, Callback<Classes> callback){
        ClassesListParam param = new ClassesListParam();
        param.teacherId = teacherId;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 根据班级id获取班级公告
     * @param classesId
     * @param page
     * @param callback
     */
    public void getNoticesByClassId(int classesId, int page, int pageSize,  Callback<Notice> callback){
        // classesId, page and pageSize are copied unchanged; no bounds or zero checks happen here.
        ClassesNewsParam param = new ClassesNewsParam();
        param.classesId = classesId;
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 删除班级公告
     * @param id
     * @param callback
     */
    public void deleteNotice(String id, Callback<Notice> callback){
        // This uses the same delete parameter type as NoticeModel.deleteNotice, with the id passed
        // to its constructor rather than set as a field.
        TeacherNoticeDeleteParam param = new TeacherNoticeDeleteParam(id);
        postCallbackObject(param, callback, TAG);
    }
}
