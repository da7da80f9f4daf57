package com.galteria.education.teacher.model;

import java.io.Serializable;

/**
 * 留言 (leave message); passed to the detail screen under "message".
 */
public class LeaveMessage implements Serializable {
	private int messageId; // 留言ID
	private int receiveId; // 接收人ID
	private String sender; // 发送人
	private String title; // 标题
	private String content; // 内容
	private String createTime; // 创建时间

	public int getMessageId() {
		return messageId;
	}

	public int getReceiveId() {
		return receiveId;
	}

	public String getSender() {
		return sender;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

}
