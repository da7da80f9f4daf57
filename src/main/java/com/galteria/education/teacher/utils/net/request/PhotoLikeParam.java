/*
 * Request whose path ends with photoId, so photoId 40 yields "album/count/list/40" and an unset
 * photoId gives "album/count/list/0".
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class PhotoLikeParam extends RequestParam {
    @Override
    public String api() {
        return "album/count/list/"+photoId;
    }

    public int photoId;
}
