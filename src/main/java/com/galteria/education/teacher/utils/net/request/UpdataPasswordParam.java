/*
 * Request for teacher/pass/update carrying password and newpassword side by side as strings.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdataPasswordParam extends RequestParam {

    @Override
    public String api() {
        return "teacher/pass/update";
    }

    public String password;
    public String newpassword;

}
