package com.galteria.education.teacher.ui.classes.student.request;

import com.galteria.education.teacher.bean.StudentInfoBean;
import com.galteria.education.teacher.utils.net.RequestParam;

/**
 * Request that saves the edited fields of a student: name, sex ("1" 男, "0" 女), birthday
 * ("yyyy-MM-dd HH:mm:ss") and class. A new head photo, if any, goes with it as a file.
 */
public class StudentInfoUploadParam extends RequestParam {

    public int studentId;
    public int classesId;
    public String studentName;
    public String sex;
    public String birthday;

    public StudentInfoUploadParam(StudentInfoBean bean) {
        this.studentId = bean.studentId;
        this.classesId = bean.classesId;
        this.studentName = bean.studentName;
        this.sex = bean.sex;
        this.birthday = bean.birthday;
    }

    @Override
    public String api() {
        return "student/update";
    }

    @Override
    public String toString() {
        return "StudentInfoUploadParam{" +
                "studentId=" + studentId +
                ", classesId=" + classesId +
                ", studentName='" + studentName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
