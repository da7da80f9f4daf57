/*
 * Request with no fields of its own, whose api() returns the fixed path res/earlyeducation98.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ChildBookParam extends RequestParam {

    @Override
    public String api() {
        return "res/earlyeducation98";
    }
}
