/*
 * Carries ids as one string for a request whose api() path is photo/remove.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class RemovePhotoParam extends RequestParam {

    public String ids;

    @Override
    public String api() {
        return "photo/remove";
    }
}
