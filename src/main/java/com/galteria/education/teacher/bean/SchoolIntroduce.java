package com.galteria.education.teacher.bean;

import java.io.Serializable;

/**
 * schoolId and readCount are strings, so parse them before comparing or counting.
 */
public class SchoolIntroduce implements Serializable {
    public int schoolInfoId;
    public String schoolId;
    public String titleImage;//顶部的图片
    public String newsTitle;//标题
    public String newsContent;//内容
    public String createTime;//创建时间
    public String readCount;//阅读次数
    public String releaseTime;//发布时间
    public int isRelease;//是否已经发布
    public String creatorName;//创建人
    public int creatorId;//创建人id
    public String schoolName;//学校名字
}
