/*
 * Request for teacher/sms whose only own field is the cellphone number.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class ForgetPasswordParam extends RequestParam {

    @Override
    public String api() {
        return "teacher/sms";
    }

    public String cellphone;
}
