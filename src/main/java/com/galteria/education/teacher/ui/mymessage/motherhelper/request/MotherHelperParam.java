/*
 * Request parameters for the paged mother-helper list, sent to the "motherhelper" api. The model
 * fills every field from its arguments.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class MotherHelperParam extends RequestParam{

    @Override
    public String api() {
        return "motherhelper";
    }

    public int pageSize;//        获取条数
    public int page;//            获取第几页
    public String search;//       搜索
    public String beginTime;//    开始时间
    public String endTime;//      结束时间
}
