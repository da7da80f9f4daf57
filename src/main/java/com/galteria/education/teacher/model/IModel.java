/*
 * Contract for cancelling either all pending requests or only those carrying a given tag.
 */
package com.galteria.education.teacher.model;

public interface IModel {
	public void cancelAllRequest();
	public void cancelRequest(Object tag);
}
