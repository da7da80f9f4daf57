/*
 * Request for msgboard/add carrying a message's title and content and the receiveId it is
 * addressed to.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class AddMessageParam extends RequestParam {
    @Override
    public String api() {
        return "msgboard/add";
    }
    public String content;
    public String title;
    public int receiveId;
}
