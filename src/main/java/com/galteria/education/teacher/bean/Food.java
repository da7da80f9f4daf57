/*
 * Holds one food entry keyed by foodId and schoolId, with a date, weekday, detail text and a list
 * of strings.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class Food implements Serializable {
    public int foodId;
    public int schoolId;
    public String foodDetail;
    public String foodDate;
    public String weekday;
    public String schoolName;
    public List<String> list;
}
