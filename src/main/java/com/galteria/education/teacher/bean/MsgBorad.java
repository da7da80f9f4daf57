/*
 * Holds one message: its own, parent, sender and receiver ids, isReaded and isReply flags kept as
 * ints, and title, photo, content, time and name strings.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class MsgBorad implements Serializable {
    public int messageId;
    public int parentId;
    public int receiveId;
    public int sendId;
    public int isReaded;
    public int isReply;
    public String title;
    public String photo;
    public String content;
    public String createTime;
    public String sender;
    public String receiver;
}
