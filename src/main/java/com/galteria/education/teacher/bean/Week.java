/*
 * Holds a date string, an int week and a list of Lesson records.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class Week implements Serializable {
    public String date;
    public int week;
    public List<Lesson> lessonList;
}
