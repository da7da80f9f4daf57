/*
 * Holds one health entry linked to a class, school and student by id and name. Every observation,
 * temperature included, is stored as a String, so a numeric comparison needs a parse first.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class HealthRecord implements Serializable {
    public int id;
    public int classesId;
    public String classesName;
    public int schoolId;
    public String schoolName;
    public int studentId;
    public String studentName;
    public String studentNo;
    public String description;
    public String drink;
    public String emotion;
    public String excrete;
    public String foodRice;
    public String hygiene;
    public String photo;
    public String temperature;
    public String time;
    public String watch;
    public String wzyk;
}
