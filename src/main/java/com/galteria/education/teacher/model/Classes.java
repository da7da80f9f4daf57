package com.galteria.education.teacher.model;

/**
 * Class of the SOAP web service (bean.Classes is the REST one).
 */
public class Classes {
	private int classesId; // 班级ID
	private String classesName; // 班级名称

	public int getClassesId() {
		return classesId;
	}

	public String getClassesName() {
		return classesName;
	}

}
