package com.galteria.education.teacher.model;

import java.io.Serializable;

/**
 * 教师通知 (teacher notice); passed to the write screen under "news".
 */
public class TeacherNews implements Serializable {
	private String noticeId; // 通知ID
	private int typeId; // 通知类型
	private String newsTitle; // 标题
	private String content; // 内容
	private String creatorName; // 发布人
	private String releaseTime; // 发布时间
	private int receiveSchool; // 接收学校ID

	public String getNoticeId() {
		return noticeId;
	}

	public int getTypeId() {
		return typeId;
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

	public String getReleaseTime() {
		return releaseTime;
	}

	public int getReceiveSchool() {
		return receiveSchool;
	}

}
