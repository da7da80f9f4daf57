package com.galteria.education.teacher.model;

/**
 * Teacher group the user belongs to.
 */
public class TeacherGroup {
	private int groupId; // 教师组ID
	private String groupName; // 教师组名称

	public int getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

}
