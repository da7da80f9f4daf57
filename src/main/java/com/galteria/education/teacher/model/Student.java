package com.galteria.education.teacher.model;

/**
 * Student of the SOAP web service (bean.Student is the REST one).
 */
public class Student {
	private int studentId; // 学生ID
	private String studentName; // 学生姓名
	private String studentNo; // 学号
	private int classesId; // 班级ID
	private int schoolId; // 学校ID

	public int getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getStudentNo() {
		return studentNo;
	}

	public int getClassesId() {
		return classesId;
	}

	public int getSchoolId() {
		return schoolId;
	}

}
