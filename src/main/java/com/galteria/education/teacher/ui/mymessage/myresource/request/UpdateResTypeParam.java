/*
 * Request parameters that send an id and an agree code to the endpoint that updates a resource
 * type.
 */
package com.galteria.education.teacher.ui.mymessage.myresource.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdateResTypeParam extends RequestParam {

    public int agree;
    public Long id;
    @Override
    public String api() {
        return "course/update/restype";
    }
}
