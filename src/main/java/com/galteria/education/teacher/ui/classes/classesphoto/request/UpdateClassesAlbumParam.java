/*
 * Holds the album id, new name and class id for a request to the "album/update" endpoint returned
 * by api().
 */
package com.galteria.education.teacher.ui.classes.classesphoto.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdateClassesAlbumParam extends RequestParam {

    public int albumId;

    public String albumName;

    public int classesId;

    @Override
    public String api() {
        return "album/update";
    }
}
