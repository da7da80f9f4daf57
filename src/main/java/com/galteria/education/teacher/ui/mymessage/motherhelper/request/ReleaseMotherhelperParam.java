/*
 * Request parameters carrying the title and description of a new mother-helper entry, sent to the
 * "motherhelper/release" api.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ReleaseMotherhelperParam extends RequestParam {

    public String title;    //标题
    public String description;

    @Override
    public String api() {
        return "motherhelper/release";
    }
}
