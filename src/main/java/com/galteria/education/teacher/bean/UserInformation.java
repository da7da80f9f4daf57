/*
 * Holds a user profile keyed by uid, with an int age and string fields for contact and personal
 * data, and toString prints all eleven fields.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class UserInformation implements Serializable {
    public String birthday;
    public int uid;
    public String signature;
    public String sex;
    public String photo;
    public String email;
    public String phoneNum;
    public String signCode;
    public int age;
    public String realname;
    public String username;

    /**
     * Strings are quoted and ints are bare, so uid 7 prints as uid=7 and a null email prints as
     * email='null'.
     */
    @Override
    public String toString() {
        return "UserInformation{" +
                "birthday='" + birthday + '\'' +
                ", uid=" + uid +
                ", signature='" + signature + '\'' +
                ", sex='" + sex + '\'' +
                ", photo='" + photo + '\'' +
                ", email='" + email + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", signCode='" + signCode + '\'' +
                ", age=" + age +
                ", realname='" + realname + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
