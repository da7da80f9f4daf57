package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class DetailMessageParam extends RequestParam {
    @Override
    public String api() {
        // messageId is as the last segment: 9 yields "msgboard/detail/9".
        return "msgboard/detail/"+messageId;
    }
    public int messageId;
}
