/*
 * Request parameter for publishing a teacher notice. Its six public fields are filled once from an
 * upload bean, and it targets "notice/add".
 */
package com.galteria.education.teacher.ui.school.teachernotice.request;

import com.galteria.education.teacher.bean.NoticeUpLoadBean;
import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * 发布教师通知参数
 */

public class NoticeAddParam extends RequestParam {

    /**
     * 公告类型
     */
    public String type;
    /**
     * 主题
     */
    public String newsTitle;
    /**
     * 内容
     */
    public String content;
    /**
     * 接收班级id
     */
    public String receiveClasses;
    /**
     * 附件id
     */
    public String attachIds;
    /**
     *接收群組id
     */
    public String groupIds;

    /**
     * Copies all six values from the bean, which must not be null. The bean's receiverClasses
     * feeds receiveClasses. The ids are kept exactly as the bean holds them and are not parsed or
     * checked.
     */
    public NoticeAddParam(NoticeUpLoadBean bean){
        this.type = bean.type;
        this.newsTitle = bean.newsTitle;
        this.content = bean.content;
        this.receiveClasses = bean.receiverClasses;
        this.attachIds = bean.attachIds;
        this.groupIds = bean.groupIds;
    }

    @Override
    public String api() {
        return "notice/add";
    }

}
