package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class DeleteReplyMessageParam extends RequestParam {
    @Override
    public String api() {
        // Relative like every other path; id 5 gives "msgboard/delete/reply/5".
        return "msgboard/delete/reply/"+messageId;
    }
    public int messageId;
}
