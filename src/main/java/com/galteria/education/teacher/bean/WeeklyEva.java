/*
 * Serializable flat record of one weekly evaluation message, with the class, student, sender, news
 * type, title, content and photo as public fields and no behaviour of its own.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class WeeklyEva implements Serializable{

    public int classesId;
    public String classesName;
    public String content;
    public String createTime;
    public int flag;
    public String newClassId;
    public int newsId;
    public int newsTypeId;
    public String newsTypeName;
    public String photo;
    public int schoolId;
    public int sendId;
    public String sendName;
    public int studentId;
    public String studentName;
    public String title;
}
