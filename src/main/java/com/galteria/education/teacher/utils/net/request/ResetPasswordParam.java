/*
 * Request for teacher/pass/reset carrying the cellphone, a password and the smscode, all as
 * strings.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ResetPasswordParam extends RequestParam {

    @Override
    public String api() {
        return "teacher/pass/reset";
    }

    public String cellphone;
    public String password;
    public String smscode;
}
