/*
 * Wraps a single WeekItem reference, null until assigned.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class ClassesWork implements Serializable {
    public WeekItem weekItem;
}
