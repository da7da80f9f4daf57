/*
 * Paged request for msgboard/list, whose only own fields are page and pageSize.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class MessageBoardParam extends RequestParam {
    @Override
    public String api() {
        return "msgboard/list";
    }
    public int page,pageSize;
}
