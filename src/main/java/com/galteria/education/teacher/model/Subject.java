/*
 * Read-only pair of a subject's numeric id and its display name.
 */
package com.galteria.education.teacher.model;

/**
 * School subject (科目).
 */
public class Subject {
	private int subjectId; // 科目ID
	private String subjectName; // 科目名称

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

}
