/*
 * Request parameters carrying an evaluation's numeric newId and new content for the
 * weekly-evaluation update path.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdateEvaParam extends RequestParam {
    public int newId;
    public String content;
    @Override
    public String api() {
        return "news/weekevaluate/update";
    }
}
