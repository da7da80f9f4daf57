/*
 * Parameters for a class's life sketch page. The path is fixed, so classesId is not part of it.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class LifesketchParam extends RequestParam {

    public int classesId;
    public int page;
    public int pageSize;

    @Override
    public String api() {
        return "news/lifesketch";
    }
}
