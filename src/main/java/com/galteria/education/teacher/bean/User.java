/*
 * Holds a user with school data and typed lists of ClassesJc and StudentJc records. signCode is a
 * long here, unlike the String in Teacher.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    public String signature;
    public String userName;
    public String realname;
    public String userTypeName;
    public String email;
    public int userId;
    public int state;
    public long signCode;
    public int schoolId;
    public String schoolName;
    public List<ClassesJc> classesList;//班级列表
    public List<StudentJc> studentList;//学生列表

}
