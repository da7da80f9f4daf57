/*
 * Carries a class id plus page and pageSize for a paged request whose api() path is
 * "notice/classes".
 */
package com.galteria.education.teacher.ui.classes.classesnotice.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ClassesNewsParam extends RequestParam{
    public int classesId;
    public int page, pageSize;

    @Override
    public String api() {
        return "notice/classes";
    }
}
