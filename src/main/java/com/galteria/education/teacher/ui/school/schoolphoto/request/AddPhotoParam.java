/*
 * Carries albumId and photoDesc for a request whose api() path is photo/upload.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class AddPhotoParam extends RequestParam {
    public int albumId;
    public String photoDesc;

    @Override
    public String api() {
        return "photo/upload";
    }
}
