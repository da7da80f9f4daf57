/*
 * Holds the detail of one news item: ids, group and class receivers, text, read count, release
 * state and creator data, with attachments typed by the inner Attach class. The attachment list
 * starts empty rather than null, and toString depends on that because it prints only the list's
 * size.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolNewsDetailBean implements Serializable {
    /**
     * An int here, while Notice and SchoolNews hold noticeId as a String.
     */
    public int noticeId;
    public int typeId;
    public int userId;
    public String groupIds;
    public String titleImage;
    public String newsTitle;
    public String content;
    public String groupNames;
    public String createTime;
    public int readCout;
    public String releaseTime;
    public int isReleease;
    public String receiverClasses;
    public int receiverScholl;
    public String typeName;
    public String creatorName;
    public String userPhoto;
    public String receiveClassesName;
    /**
     * Must stay non-null, because toString calls size() on it; assigning null makes toString throw
     * a NullPointerException.
     */
    public List<Attach> attachList = new ArrayList<>();

    @Override
    public String toString() {
        return "SchoolNewsDetailBean{" +
                "noticeId=" + noticeId +
                ", typeId=" + typeId +
                ", userId=" + userId +
                ", groupIds=" + groupIds +
                ", titleImage='" + titleImage + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", content='" + content + '\'' +
                ", groupNames='" + groupNames + '\'' +
                ", createTime='" + createTime + '\'' +
                ", readCout=" + readCout +
                ", releaseTime='" + releaseTime + '\'' +
                ", isReleease=" + isReleease +
                ", receiverClasses='" + receiverClasses + '\'' +
                ", receiverScholl=" + receiverScholl +
                ", typeName='" + typeName + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", receiverClassesName='" + receiveClassesName + '\'' +
                ", attachList=" + attachList.size() +
                '}';
    }

    /**
     * Declared without static, so each Attach needs an enclosing SchoolNewsDetailBean, and
     * serializing one carries that outer object along with it.
     */
    public class Attach implements Serializable {
        public int attachmentId;
        public String attachmentUrl;
        public int otherId;
        public int otherTypeId;
        public String attachmentType;
        public String shortpic;

        /**
         * Uses the same six-field format as Notice.Attach, with ids unquoted and strings quoted.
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
