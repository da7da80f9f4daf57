/*
 * Holds course fields, including the paging values page and pageSize, and is built either empty or
 * through the eight-argument constructor.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class CourseBean implements Serializable{
    public String name;
    public int teacherId;
    public int hot;
    public String catagory;
    public int page;
    public int pageSize;
    public int common;
    public String releaseTime;
    public int type;
    /**
     * Sets every field except type, which keeps its default of 0.
     */
    public CourseBean(String name,int teacherId,int hot,String catagory, int page, int pageSize, int common, String releaseTime) {
        this.name = name;
        this.teacherId = teacherId;
        this.hot = hot;
        this.catagory = catagory;
        this.page = page;
        this.pageSize = pageSize;
        this.common = common;
        this.releaseTime = releaseTime;
    }
    /**
     * Leaves every field at its default: strings null and ints 0.
     */
    public CourseBean(){

    }
}
