package com.galteria.education.teacher.model;

import java.util.List;

/**
 * Logged-in user as returned by LoginServiceImpl.userLogin; gson fills the fields by name.
 * BaseModel keys are built from these field names, so Session can clear them from the preferences.
 */
public class SysUser extends BaseModel {
	private int userId; // 用户ID
	private String userName; // 登录名
	private String password; // 密码
	private int userTypeId; // 用户类型：1园长 2家长 3老师 4管理员
	private int schoolId; // 学校ID
	private String realname; // 真实姓名
	private String email; // 邮箱
	private String mobile; // 手机号
	private String signature; // 签名
	private String userPhoto; // 头像路径
	private List<Classes> classesList; // 所带班级
	private List<Student> studentList; // 家长的孩子
	private List<TeacherGroup> groupList; // 所在教师组
	private List<Jurisdiction> roleMenuList; // 权限菜单

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUserTypeId() {
		return userTypeId;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public List<Classes> getClassesList() {
		return classesList;
	}

	public List<Student> getStudentList() {
		return studentList;
	}

	public List<TeacherGroup> getGroupList() {
		return groupList;
	}

	public List<Jurisdiction> getRoleMenuList() {
		return roleMenuList;
	}

}
