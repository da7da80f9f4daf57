/*
 * Paged request for news/weekevaluate, filtered by classesId, studentName and a range from
 * beginTime to endTime given as strings.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class WeeklyEvaParam extends RequestParam {
    @Override
    public String api() {
        return "news/weekevaluate";
    }
    public int classesId;
    public String beginTime;
    public String endTime;
    public String studentName;
    public int page,pageSize;
}
