/*
 * Holds seven profile strings: username, realName, email, sex, phoneNum, birthday and signature.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class UpdateUserInformation implements Serializable {
    public String username;
    public String realName;
    public String email;
    public String sex;
    public String phoneNum;
    public String birthday;
    public String signature;
}
