/*
 * Holds the album name and class id for a request to the "album/add" endpoint returned by api().
 */
package com.galteria.education.teacher.ui.classes.classesphoto.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class AddClassesAlbumParam extends RequestParam {
    public String albumName;

    public int classesId;

    @Override
    public String api() {
        return "album/add";
    }
}
