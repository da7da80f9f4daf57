package com.galteria.education.teacher.model;

/**
 * One reply under a message, mail or remind.
 */
public class Reply {
	private String sender; // 回复人
	private String createTime; // 回复时间
	private String content; // 回复内容

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
