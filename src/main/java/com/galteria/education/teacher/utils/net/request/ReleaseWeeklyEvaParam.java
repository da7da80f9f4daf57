/*
 * Request for news/release/weekevaluate carrying the evaluation content for a classesId, with
 * studentId held as a String.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ReleaseWeeklyEvaParam extends RequestParam {
    @Override
    public String api() {
        return "news/release/weekevaluate";
    }
    public String studentId;
    public int classesId;
    public String content;//评价内容
}
