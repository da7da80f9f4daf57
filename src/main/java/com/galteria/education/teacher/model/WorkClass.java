package com.galteria.education.teacher.model;

/**
 * Class offered when writing the weekly lessons.
 */
public class WorkClass {
	private String classesName; // 班级名称

	public String getClassesName() {
		return classesName;
	}

}
