/*
 * Holds one student's ids, class name, personal details, dates, contact data and photo, and
 * toString prints all thirteen fields.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class Student implements Serializable {
    public int studentId;//学生id
    public int classesId;//班级id
    public String className;//班级名称（班级编号）
    public String studentName;//学生名字
    public String studentNo;//学步号
    public String sex;//性别
    public String birthday;//生日
    public String entryTime;//入学时间
    public String address;//地址
    public String mobile;//手机号
    public String photo;
    public String leaveTime;
    /**
     * A String here, while StudentJc declares schoolId as an int.
     */
    public String schoolId;

    /**
     * Prints every field, but not in declaration order: photo and leaveTime move forward and
     * className moves near the end. Strings are quoted and ids are bare.
     */
    @Override
    public String toString() {
        return "Student{" +
                "studentId=" + studentId +
                ", classesId=" + classesId +
                ", studentName='" + studentName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", photo='" + photo + '\'' +
                ", sex='" + sex + '\'' +
                ", studentNo='" + studentNo + '\'' +
                ", entryTime='" + entryTime + '\'' +
                ", leaveTime='" + leaveTime + '\'' +
                ", address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", className='" + className + '\'' +
                ", schoolId='" + schoolId + '\'' +
                '}';
    }
}
