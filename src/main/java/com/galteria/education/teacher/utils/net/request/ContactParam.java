/*
 * Paged request for contacts, filtered by classesId and a search string; search stays null unless
 * the caller sets it.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ContactParam extends RequestParam {
    @Override
    public String api() {
        return "contacts";
    }
    public int classesId;
    public String search;
    public int page,pageSize;
}
