/*
 * Read-only holder of one growth record. All seven fields are Strings, including height, weight
 * and the two girths, so they are shown as received, with no unit or number parsing here.
 */
package com.galteria.education.teacher.model;

/**
 * 健康档案 measurement of one student.
 */
public class Health {
	private String studentName; // 学生姓名
	private String date; // 测量日期
	private String height; // 身高
	private String weight; // 体重
	private String headSize; // 头围
	private String bustSize; // 胸围
	private String bodyState; // 身体状况

	public String getStudentName() {
		return studentName;
	}

	public String getDate() {
		return date;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getHeadSize() {
		return headSize;
	}

	public String getBustSize() {
		return bustSize;
	}

	public String getBodyState() {
		return bodyState;
	}

}
