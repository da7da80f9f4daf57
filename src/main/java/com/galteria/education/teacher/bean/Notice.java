/*
 * Holds one notice with its ids, text, target groups and classes, read count and release state,
 * plus a list of attachments typed by the inner Attach class.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.List;

public class Notice implements Serializable {
    public String noticeId;
    public int typeId;
    public int userId;
    public String titleImage;
    public String newsTitle;
    public String content;
    public String groupIds;
    public String groupNames;
    public String createTime;
    public int readCount;
    public String releaseTime;
    public int isRelease;
    public String receiveClasses;
    public String receiveClassesName;
    public int receiveSchool;
    public String typeName;
    public String creatorName;
    public String userPhoto;
    public List<Attach> attachList;

    /**
     * Attach is declared without static, so each instance needs an enclosing Notice, and
     * serializing an Attach also serializes that Notice.
     */
    public class Attach implements Serializable{
        public int attachmentId;
        public String attachmentUrl;
        public int otherId;
        public int otherTypeId;
        public String attachmentType;
        public String shortpic;

        /**
         * Prints all six fields, with string values quoted and int values bare.
         */
        @Override
        public String toString() {
            return "Attach{" +
                    "attachmentId=" + attachmentId +
                    ", attachmentUrl='" + attachmentUrl + '\'' +
                    ", otherId=" + otherId +
                    ", otherTypeId=" + otherTypeId +
                    ", attachmentType='" + attachmentType + '\'' +
                    ", shortpic='" + shortpic + '\'' +
                    '}';
        }
    }
}
