/*
 * Holds one book record: an int id plus string fields for description, cover, category, title,
 * md5, url, size and creator details.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class ChildBook implements Serializable {
    public int id;
    public String description;
    public String shortPic;//书的封面
    public String category;//分类
    public String name;//书名
    public String md5;
    public String url;//书本url
    public String size;
    public String createdBy;
    public String created;
}
