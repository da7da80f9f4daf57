/*
 * Extends RequestParam, and its api() builds the path from photoId: 42 gives photo/like/42, and an
 * unset id gives photo/like/0.
 */
package com.galteria.education.teacher.bean;

import com.galteria.education.teacher.utils.net.RequestParam;

public class LikeOrDislikePhotoParam extends RequestParam {
    public int photoId;

    @Override
    public String api() {
        return "photo/like/" + photoId;
    }
}
