/*
 * Wraps a list of Classes records, which stays null until assigned.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class ClassesInfo implements Serializable {
    public List<Classes> classesList;
}
