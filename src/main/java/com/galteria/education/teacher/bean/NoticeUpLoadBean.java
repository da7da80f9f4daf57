/*
 * Holds six string fields for a notice upload: type, title, content, attachment ids, receiving
 * classes and group ids.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class NoticeUpLoadBean implements Serializable {
    public String type;
    public String newsTitle;
    public String content;
    public String attachIds;
    public String receiverClasses;
    public String groupIds;

    /**
     * Wraps every value in quotes, so an unset field prints as 'null'.
     */
    @Override
    public String toString() {
        return "NoticeUpLoadBean{" +
                "type='" + type + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", content='" + content + '\'' +
                ", attachIds='" + attachIds + '\'' +
                ", receiverClass='" + receiverClasses + '\'' +
                ", groupIds='" + groupIds + '\'' +
                '}';
    }
}
