/*
 * Holds the same four class fields as Classes, declared as a separate type.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class ClassesJc implements Serializable {
    public int classesId;
    public String classesName;
    public String classesCode;
    public int schoolId;
}
