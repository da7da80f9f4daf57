/*
 * Paged request for album/school, whose only own fields are page and pageSize.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class SchoolPhotoParam extends RequestParam {

    @Override
    public String api() {
        return "album/school";
    }

    public int page,pageSize;
}
