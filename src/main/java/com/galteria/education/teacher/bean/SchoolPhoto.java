package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class SchoolPhoto implements Serializable{
    public int albumId;//家校相册的id（相册id）
    public int parentId;//上级相册id
    public int userId;//用户id--上传相册的useId
    public String albumDesc;//相册说明
    public String creTime;//创建时间
    public String schoolName;//幼儿园名称
    public String userName;//上传人名称
    /**
     * picCount is stored as sent and is not derived from firstPic or any list.
     */
    public int picCount;
    public String firstPic;//传图片
}
