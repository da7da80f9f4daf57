/*
 * Holds one lesson's subject, its times as strings, and int number, section and lessonId values.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class Lesson implements Serializable {
    public int subjectId;
    public String subjectName;
    public String beginTime;
    public String endTime;
    public String createTime;
    public int number;
    public int section;
    public int lessonId;
}
