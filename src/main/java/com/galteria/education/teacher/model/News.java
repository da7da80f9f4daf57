package com.galteria.education.teacher.model;

import java.io.Serializable;

/**
 * 通知 (school or class notice); passed between screens under "news".
 */
public class News implements Serializable {
	private String noticeId; // 通知ID
	private String newsTitle; // 标题
	private String content; // 内容
	private String creatorName; // 发布人
	private String receiveClasses; // 接收班级
	private String receiveSchool; // 接收学校

	public String getNoticeId() {
		return noticeId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getContent() {
		return content;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getReceiveClasses() {
		return receiveClasses;
	}

	public String getReceiveSchool() {
		return receiveSchool;
	}

}
