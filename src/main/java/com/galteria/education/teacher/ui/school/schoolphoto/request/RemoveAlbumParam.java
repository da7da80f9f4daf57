/*
 * Request for album removal whose api() path embeds albumId, e.g. albumId 7 gives album/remove/7.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class RemoveAlbumParam extends RequestParam {
    public int albumId;
    @Override
    public String api() {
        return "album/remove/"+albumId;
    }
}
