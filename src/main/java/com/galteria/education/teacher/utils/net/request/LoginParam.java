/*
 * Request for teacher/login holding account and password as strings; the class declares
 * Serializable itself.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

import java.io.Serializable;

public class LoginParam extends RequestParam implements Serializable{

    @Override
    public String api() {
        return "teacher/login";
    }

    public String account;
    public String password;
}
