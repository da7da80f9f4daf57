package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class DetailMessageParam extends RequestParam {
    @Override
    public String api() {
        // messageId is appended directly: 9 yields "msgboard/detail9", no slash between.
        return "msgboard/detail"+messageId;
    }
    public int messageId;
}
