/*
 * Holds one teacher record as public mutable fields; it is Serializable, so instances can go
 * through Java serialization, and SearchPresenter copies server results into a list and reads only
 * realname to build its picker labels.
 */
package com.galteria.education.teacher.ui.microcourse.bean;

import java.io.Serializable;

public class Teacher implements Serializable{
    public int userId;
    public String userName;
    public String password;
    public int schoolId;
    public String realname;
    public String sex;
    public String mobile;
    public String email;
    public String birthday;
    public String ctime;
    public String userPhoto;
    public String signature;
    public String lastIp;
    public String lastTime;
    public int signCode;
    public int userTypeId;
    public String userTypeName;
    public int state;
    public String schoolName;

}
