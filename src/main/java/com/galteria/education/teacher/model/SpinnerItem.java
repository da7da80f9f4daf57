package com.galteria.education.teacher.model;

/**
 * Entry of a Spinner: the value sent to the server and the text shown. The value may be a String
 * or a number; getSelSpinnerVal turns it into text.
 */
public class SpinnerItem {
	private Object value;
	private String text;

	public SpinnerItem(Object value, String text) {
		this.value = value;
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * ArrayAdapter shows toString(), so the spinner shows the text.
	 */
	@Override
	public String toString() {
		return text;
	}
}
