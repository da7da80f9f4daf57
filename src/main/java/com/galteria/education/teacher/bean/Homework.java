package com.galteria.education.teacher.bean;

import java.io.Serializable;

/**
 * 家庭作业
 */
public class Homework implements Serializable {

    /**
     * Times are kept as strings, so beginTime and endTime must be parsed before any comparison or
     * sorting.
     */
    public String beginTime;//开始时间
    public String createTime;//创建时间
    public String sender;//发送人
    public String title;//标题
    public String endTime;//截止时间
    public String userPhoto;//创建人头像
    public String content;//内容
    public String classesName;//班级名称
    public int newsId;//新闻id
    public int newsTypeId;//新闻类型id
    public String newsTypeName;//新闻类型名称
    public int schoolId;//学校id
    public int sendId;//创建人id
    public int studentId;//学生id
    public int classesId;//班级id
}
