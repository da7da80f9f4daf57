/*
 * Request with no fields of its own, whose api() returns teacher/info.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UserInformationParam extends RequestParam {

    @Override
    public String api() {
        return "teacher/info";
    }


}
