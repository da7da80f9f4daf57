/*
 * Request parameters for deleting a weekly evaluation; api() gives the endpoint path, and newId
 * names the target.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class DelEvaParam extends RequestParam {
    public String newId;
    @Override
    public String api() {
        return "news/weekevaluate/delete";
    }
}
