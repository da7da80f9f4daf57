/*
 * Carries albumName for a request whose api() path is the fixed album/add.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class AddAlbumParam extends RequestParam {
    public String albumName;

    @Override
    public String api() {
        return "album/add";
    }
}
