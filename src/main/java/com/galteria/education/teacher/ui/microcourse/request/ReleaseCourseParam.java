/*
 * Request carrying a public title field, with api() returning the fixed path "course/upload".
 */
package com.galteria.education.teacher.ui.microcourse.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ReleaseCourseParam extends RequestParam {

    public String title;



    @Override
    public String api() {
        return "course/upload";
    }
}
