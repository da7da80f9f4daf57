/*
 * Request for teacher/edit/profile carrying the profile fields, including birthday and sex, all as
 * strings; any field that is not set stays null.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdataUserInformationParam extends RequestParam {

    @Override
    public String api() {
        return "teacher/edit/profile";
    }

    public String username;
    public String realName;
    public String phoneNum;
    public String email;
    public String signature;//个性签名
    public String birthday;
    public String sex;


}
