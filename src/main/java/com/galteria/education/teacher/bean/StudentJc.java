package com.galteria.education.teacher.bean;

import java.io.Serializable;

/**
 * Student as listed in User.studentList; schoolId is an int, unlike Student.
 */
public class StudentJc implements Serializable {
    public int studentId;//学生id
    public int classesId;//班级id
    public String className;//班级名称（班级编号）
    public String studentName;//学生名字
    public String studentNo;//学步号
    public String sex;//性别
    public String birthday;//生日
    public String entryTime;//入学时间
    public String address;//地址
    public int schoolId;//学校id
}
