/*
 * Bean for one school's food entry on a given date and weekday, with every value held as a string.
 * Because it extends BaseModel, its five String fields can be saved to and loaded from shared
 * preferences under keys that begin with _model_DailyFood_.
 */
package com.galteria.education.teacher.model;

import java.io.Serializable;

public class DailyFood extends BaseModel implements Serializable{
	private String foodDate; 
	private String foodDetail; 
	private String foodId;
	private String schoolId;
	private String weekDay;
	
	public String getFoodDate() {
		return foodDate;
	}
	
	public String getFoodId() {
		return foodId;
	}


	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}


	public void setFoodDate(String foodDate) {
		this.foodDate = foodDate;
	}
	
	public String getFoodDetail() {
		return foodDetail;
	}
	
	public void setFoodDetail(String foodDetail) {
		this.foodDetail = foodDetail;
	}
	
	
	public String getSchoolId() {
		return schoolId;
	}


	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}


	public String getWeekDay() {
		return weekDay;
	}


	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
}
