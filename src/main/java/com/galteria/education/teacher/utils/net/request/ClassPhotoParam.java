/*
 * Paged request for album/classes, where page and pageSize pick a page within the class set by
 * classesId.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ClassPhotoParam extends RequestParam {

    @Override
    public String api() {
        return "album/classes";
    }

    public int page,pageSize,classesId;
}
