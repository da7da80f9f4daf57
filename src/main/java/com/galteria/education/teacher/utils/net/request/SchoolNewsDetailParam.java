/*
 * Request whose path ends with the id passed to the constructor, so id "8" yields
 * "notice/detail/8".
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class SchoolNewsDetailParam extends RequestParam {

    @Override
    public String api() {
        // id is public, so changing it after construction changes this path, and a null id gives
        // "notice/detail/null".
        return "notice/detail/"+id;
    }
    public SchoolNewsDetailParam(String  id){
        this.id = id;
    }
    public String id;
}
