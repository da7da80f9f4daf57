/*
 * Issues two notice requests. Each method fills a request parameter object and hands it to the
 * inherited postCallbackObject together with TAG. The callback then receives the result.
 */
package com.galteria.education.teacher.model.impl;

import com.galteria.education.teacher.bean.NoticeEditorBean;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.BaseModle;
import com.galteria.education.teacher.utils.net.request.SchoolNewsDetailParam;
import com.galteria.education.teacher.utils.net.request.TeacherNoticeModParam;

public class SchoolNewsDetailModle extends BaseModle {

    /**
     * 获取老师通知详情
     */
    public void getDateById(String id,Callback callback){
        SchoolNewsDetailParam param =new SchoolNewsDetailParam(id);
        postCallbackObject(param,callback,TAG);
    }

    /**
     * 修改通知
     * @param noticeEditorBean 要修改的通知信息
     */
    public void updateNotice(NoticeEditorBean noticeEditorBean, Callback callback){
        // Each field is copied straight from the bean, and the bean's deletAttachids feeds
        // deleteAttachIds. Both attachment lists travel together, so one call can add and remove
        // attachments.
        TeacherNoticeModParam param = new TeacherNoticeModParam();
        param.noticeId = noticeEditorBean.noticeId;
        param.newsTitle = noticeEditorBean.newsTitle;
        param.content = noticeEditorBean.content;
        param.receiveClasses = noticeEditorBean.receiveClasses;
        param.addAttachIds = noticeEditorBean.addAttachIds;
        param.deleteAttachIds = noticeEditorBean.deletAttachids;
        param.groupIds = noticeEditorBean.groupIds;
        postCallbackObject(param,callback,TAG);
    }
}
