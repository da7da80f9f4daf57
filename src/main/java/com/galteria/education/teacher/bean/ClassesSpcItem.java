/*
 * Holds one item's ids, creator, time, text and photo strings, and an attachList of
 * ClassesSpaceAttach entries, which carry a csId field of their own.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class ClassesSpcItem implements Serializable {
    public int classesid;
    public int csId;
    public String createName;
    public String createTime;
    public String cnme;
    public String text;
    public String createBy;
    public String sname;
    public String photo;
    public List<ClassesSpaceAttach> attachList;
}
