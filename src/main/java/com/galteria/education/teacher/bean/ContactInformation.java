/*
 * Holds one user's contact record: an int userId plus real name, user name, mobile, email and
 * photo strings.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class ContactInformation implements Serializable {
    public int userId;
    public String realName;
    public String userName;
    public String mobile;
    public String email;
    public String userPhoto;
}
