/*
 * Request body for publishing daily work, sent to the "news/release/dailywork" path that api()
 * returns.
 */
package com.galteria.education.teacher.ui.classes.dailywork.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class PublishDailyworkParam extends RequestParam {

    public int classesId;
    public String content;
    public String title;

    @Override
    public String api() {
        return "news/release/dailywork";
    }
}
