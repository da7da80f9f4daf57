package com.galteria.education.teacher.model;

import java.io.Serializable;

/**
 * 成绩 (score) entry; passed to the edit screen under "score".
 */
public class Score implements Serializable {
	private String scoreId; // 成绩ID
	private String studentName; // 学生姓名
	private String termName; // 学期
	private String subjectName; // 科目
	private String score; // 分数
	private String rank; // 名次

	public String getScoreId() {
		return scoreId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTermName() {
		return termName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getScore() {
		return score;
	}

	public String getRank() {
		return rank;
	}

}
