/*
 * Holds one class record: its id, name, code and the id of its school.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class Classes implements Serializable {
    public int classesId;
    public String classesName;
    public String classesCode;
    public int schoolId;
}
