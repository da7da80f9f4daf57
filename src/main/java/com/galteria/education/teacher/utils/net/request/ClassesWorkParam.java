/*
 * Request for classes/lesson/week naming a week number and a classesId, both of which are 0 if
 * never set.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ClassesWorkParam extends RequestParam {
    @Override
    public String api() {
        return "classes/lesson/week";
    }

    public int week;
    public int classesId;
}
