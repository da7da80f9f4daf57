package com.galteria.education.teacher.model;

/**
 * One entry of the module grid: its icon, its name and the activity it opens.
 */
public class SchoolItem {
	private int resId;
	private String name;
	private Class activity;

	public SchoolItem(int resId, String name, Class activity) {
		this.resId = resId;
		this.name = name;
		this.activity = activity;
	}
}
