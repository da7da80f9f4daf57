/*
 * Holds a user profile with school data and four untyped lists for classes, students, role menus
 * and groups.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class UpdataUser implements Serializable {
    public int userId;
    public String userName;
    public String realname;
    public String sex;
    public String birthday;
    public String mobile;
    public String email;
    public String signature;
    public String userPhoto;
    public int schoolId;
    public String schoolName;
    public String userTypeName;
    public String lastIp;
    public String lastTime;
    public int signCode;
    public int state;
    /**
     * These are raw Lists, so their elements are read back as Object and must be cast by the
     * caller.
     */
    public List classesList;
    public List studentList;
    public List roleMenuList;
    public List groupList;
}
