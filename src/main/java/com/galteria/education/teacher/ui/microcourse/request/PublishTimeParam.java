/*
 * Builds its path from common: 3 gives "course/time/3", and the int default 0 gives
 * "course/time/0".
 */
package com.galteria.education.teacher.ui.microcourse.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class PublishTimeParam extends RequestParam {

    public int common;


    @Override
    public String api() {
        return "course/time/"+common;
    }
}
