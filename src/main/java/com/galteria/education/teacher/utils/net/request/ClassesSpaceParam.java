/*
 * Paged request for classes/space/list, with classesId selecting the class and page and pageSize
 * selecting the page.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ClassesSpaceParam extends RequestParam {

    @Override
    public String api() {
        return "classes/space/list";
    }

    public int page,pageSize,classesId;
}
