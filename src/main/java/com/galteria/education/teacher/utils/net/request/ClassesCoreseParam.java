/*
 * Request whose endpoint path is built from type at the moment api() is called.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ClassesCoreseParam extends RequestParam {
    @Override
    public String api() {
        // type becomes the last path segment, so type 2 yields "course/2"; an unset type gives
        // "course/0", so set it before the path is read.
        return "course/"+type;
    }


    public int type;
}
