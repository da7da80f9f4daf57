package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class DeleteMessageParam extends RequestParam {
    @Override
    public String api() {
        // messageId is appended with as the last segment: 7 yields "msgboard/delete/7".
        return "msgboard/delete/"+messageId;
    }
    public int messageId;
}
