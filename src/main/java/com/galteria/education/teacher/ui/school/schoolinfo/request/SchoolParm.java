/*
 * Carries no fields and only supplies the school/info path for the school information request.
 */
package com.galteria.education.teacher.ui.school.schoolinfo.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class SchoolParm extends RequestParam{

    /**
     * 获取学校信息接口
     *      传的是什么：无
     *      返回内容：成功返回{@link com.galteria.education.teacher.bean.SchoolIntroduce}
     */
    @Override
    public String api() {
        return "school/info";
    }
}
