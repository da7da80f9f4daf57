/*
 * Holds the same thirteen student fields as Student, plus a parent string and a list of records
 * typed by the inner Parent class.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class StudentInfoBean implements Serializable{
    public int studentId;
    public int classesId;
    public String studentName;
    public String birthday;
    public String photo;
    public String sex;
    public String studentNo;
    public String entryTime;
    public String leaveTime;
    public String address;
    public String mobile;
    public String className;
    public String schoolId;
    public String parent;//家长
    public List<Parent> parentList;

    /**
     * Prints the thirteen student fields and parent, but not parentList.
     */
    @Override
    public String toString() {
        return "StudentInfoBean{" +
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
                ", parent='" + parent + '\'' +
                '}';
    }
    /**
     * Declared without static, so each Parent needs an enclosing StudentInfoBean instance.
     */
    public class Parent implements Serializable{
        public String realname;
        public String mobile;

        /**
         * Joins the parts with no separators; for example, realname A and mobile 123 give "Parent
         * realnaemAmobile123".
         */
        @Override
        public String toString() {
            return "Parent " + "realnaem" + realname + "mobile" + mobile;
        }
    }
}
