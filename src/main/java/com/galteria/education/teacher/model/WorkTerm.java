package com.galteria.education.teacher.model;

/**
 * School term (学期).
 */
public class WorkTerm {
	private int termId; // 学期ID
	private String termName; // 学期名称

	public int getTermId() {
		return termId;
	}

	public String getTermName() {
		return termName;
	}

}
