/*
 * Request for msgboard/reply that links the new message to an earlier one through parentId and
 * names its receiver by receiveId, along with a title and content.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ReplyMessageParam extends RequestParam {
    @Override
    public String api() {
        return "msgboard/reply";
    }

    public int parentId;
    public int receiveId;
    public String title;
    public String content;
}
