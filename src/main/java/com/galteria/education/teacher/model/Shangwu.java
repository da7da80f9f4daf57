package com.galteria.education.teacher.model;

import java.io.Serializable;

/**
 * 上午 (morning) lesson of a day's timetable; section is the lesson slot 1 to 4.
 */
public class Shangwu implements Serializable {
	private int lessonId; // 课程ID
	private int section; // 第几节
	private int subjectId; // 科目ID
	private String subjectName; // 科目名称

	public int getLessonId() {
		return lessonId;
	}

	public int getSection() {
		return section;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

}
