/*
 * Carries albumId and a new albumName for a request whose api() path is album/update.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdateAlbumParam extends RequestParam {
    public int albumId;
    public String albumName;

    @Override
    public String api() {
        return "album/update";
    }
}
