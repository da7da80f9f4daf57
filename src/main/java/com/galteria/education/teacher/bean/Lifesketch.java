/*
 * Holds one timeline entry with text, times, class, student and sender data, and an attachList of
 * LifesketchAttach items, each of which records a lifeSketchId.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class Lifesketch implements Serializable {
    public String photo;
    public String title;
    public String content;
    public String beginTime;
    public String createTime;
    public String endTime;
    public String classesName;
    public String newsTypeName;
    public int newId;//时光轴id
    public int schoolId;
    public int classesId;
    public int studentId;
    public int sendId;
    public int newsTypeId;
    public String studentName;
    public List<LifesketchAttach> attachList;
}
