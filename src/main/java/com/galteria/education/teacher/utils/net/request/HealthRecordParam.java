/*
 * Paged request for health/list, filtered by classId, studentName and a range from beginTime to
 * endTime; the times are plain strings, so the caller decides their format.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class HealthRecordParam extends RequestParam {
    @Override
    public String api() {
        return "health/list";
    }
    public int classId;
    public String beginTime;
    public String endTime;
    public String studentName;
    public int page,pageSize;
}
