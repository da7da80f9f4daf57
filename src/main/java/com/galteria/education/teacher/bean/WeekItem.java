/*
 * Serializable holder that pairs one class's id and name with that class's list of Week entries.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public  class WeekItem implements Serializable {
    public int classesId;
    public String classesName;
    public List<Week> weeks;
}
