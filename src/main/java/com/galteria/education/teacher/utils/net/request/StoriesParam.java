/*
 * Request with no fields of its own, whose api() returns the fixed path res/earlyeducation99.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class StoriesParam extends RequestParam {

    @Override
    public String api() {
        return "res/earlyeducation99";
    }
}
