package com.galteria.education.teacher.model;

/**
 * One permission entry of SysUser.roleMenuList: an operation type allowed on a module.
 */
public class Jurisdiction {
	private String menuId; // 菜单ID
	private String moduleCode; // 模块代码，如 MAILBOX
	private String operateType; // 操作类型，如 INSERT

	public String getMenuId() {
		return menuId;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public String getOperateType() {
		return operateType;
	}

}
