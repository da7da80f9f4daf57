/*
 * Paged request for news/dailywork, with classesId choosing the class and page and pageSize
 * choosing the page.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ClassesHomeworkParam extends RequestParam {

    @Override
    public String api() {
        return "news/dailywork";
    }

    public int page,pageSize,classesId;
}
