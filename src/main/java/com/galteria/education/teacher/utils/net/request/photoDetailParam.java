/*
 * Request for photo/list with an albumId field; the path stays the same whatever albumId holds.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class photoDetailParam extends RequestParam {
    public int albumId;
    @Override
    public String api() {
        return "photo/list";
    }

}
