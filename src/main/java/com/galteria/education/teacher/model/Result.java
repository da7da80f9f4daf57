package com.galteria.education.teacher.model;

import java.util.ArrayList;

/**
 * Reply of the SOAP web service as WebserviceTools unpacks it: the "data" list, the "message"
 * text and the "isSuccess" flag.
 */
public class Result<T> {
	private ArrayList<T> data;
	private String message;
	private boolean success;

	public ArrayList<T> getData() {
		return data;
	}

	public void setData(ArrayList<T> data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
