/*
 * Adds two text fields to BaseModel: the receiving classes and the receiving school. The single
 * constructor needs both values, so no no-argument constructor exists.
 */
package com.galteria.education.teacher.model;

public class Notice extends BaseModel{

    public String getReceiveClasses() {
        return receiveClasses;
    }

    public Notice(String receiveClasses, String receiveSchool) {
        this.receiveClasses = receiveClasses;
        this.receiveSchool = receiveSchool;
    }

    public void setReceiveClasses(String receiveClasses) {
        this.receiveClasses = receiveClasses;
    }

    public String getReceiveSchool() {
        return receiveSchool;
    }

    public void setReceiveSchool(String receiveSchool) {
        this.receiveSchool = receiveSchool;
    }

	private String  receiveClasses;
	private String  receiveSchool;
}
