package com.galteria.education.teacher.model;

/**
 * 晨检 (morning check) record. watch, hygiene and wzyk are "0" when nothing was found.
 */
public class Medical {
	private String studentName; // 学生姓名
	private String time; // 检查时间
	private String temperature; // 体温
	private String watch; // 观察
	private String hygiene; // 卫生
	private String wzyk; // 五官

	public String getStudentName() {
		return studentName;
	}

	public String getTime() {
		return time;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getWatch() {
		return watch;
	}

	public String getHygiene() {
		return hygiene;
	}

	public String getWzyk() {
		return wzyk;
	}

}
