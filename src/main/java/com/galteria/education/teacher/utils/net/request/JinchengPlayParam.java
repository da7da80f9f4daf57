/*
 * Request with no fields of its own, whose api() returns the fixed path res/earlyeducation64.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class JinchengPlayParam extends RequestParam {

    @Override
    public String api() {
        return "res/earlyeducation64";
    }
}
