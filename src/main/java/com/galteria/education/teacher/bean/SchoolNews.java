/*
 * Holds one school news entry with ids, text, counts, release state, receivers and an untyped
 * attachList, and toString prints every field.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolNews implements Serializable {
    public String noticeId;
    public int typeId;
    public int userId;
    public String titleImage;
    public String newsTitle;
    public String content;
    public String createTime;
    public int readCount;
    public String releaseTime;
    public int isRelease;
    /**
     * An int here, while Notice keeps receiveClasses as a String.
     */
    public int receiveClasses;
    public int receiveSchool;
    public String typeName;
    public String creatorName;
    public String userPhoto;
    public String receiveClassesName;
    /**
     * A raw List, so elements come back as Object and must be cast before use.
     */
    public List attachList;

    /**
     * Prints all seventeen fields, with strings quoted and ints bare. attachList appears through
     * its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "SchoolNews{" +
                "noticeId='" + noticeId + '\'' +
                ", typeId=" + typeId +
                ", userId=" + userId +
                ", titleImage='" + titleImage + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", readCount=" + readCount +
                ", releaseTime='" + releaseTime + '\'' +
                ", isRelease=" + isRelease +
                ", receiveClasses=" + receiveClasses +
                ", receiveSchool=" + receiveSchool +
                ", typeName='" + typeName + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", receiveClassesName='" + receiveClassesName + '\'' +
                ", attachList=" + attachList +
                '}';
    }
}
