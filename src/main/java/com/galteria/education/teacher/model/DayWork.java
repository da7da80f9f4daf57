/*
 * Serializable holder of a day's two schedule groups, Shangwus and Xiawus, with methods that
 * render each group's entries as text lines.
 */
package com.galteria.education.teacher.model;

import java.io.Serializable;

/**
 * 日工
 *
 */
public class DayWork implements Serializable{
	
	private Shangwus shangwus;

	private Xiawus xiawus;
	
	
	public Shangwus getShangwus() {
		return shangwus;
	}

	public void setShangwus(Shangwus shangwus) {
		this.shangwus = shangwus;
	}

	public Xiawus getXiawus() {
		return xiawus;
	}

	public void setXiawus(Xiawus xiawus) {
		this.xiawus = xiawus;
	}

	/**
	 * Writes one line per entry as section, a dot, then the subject name; for example, section 2
	 * with "Math" gives "2.Math\n". Returns "" when xiawus or its list is null.
	 */
	public String  printXiawus(){
		String res= "";
		if(xiawus!=null&&xiawus.getXiawus()!=null){
			StringBuffer sb  = new StringBuffer();
			for(Xiawu xw  : xiawus.getXiawus()){
				sb.append(xw.getSection()+"."+xw.getSubjectName()+"\n");
			}
			res =sb.toString();
		}
		
		return  res;
	}
	
	/**
	 * Same format for the shangwus group, also returning "" when the group or its list is null.
	 */
	public String  printShangwus(){
		String res= "";
		if(shangwus!=null&&shangwus.getShangwus()!=null){
			StringBuffer sb  = new StringBuffer();
			for(Shangwu xw  : shangwus.getShangwus()){
				sb.append(xw.getSection()+"."+xw.getSubjectName()+"\n");
			}
			res =sb.toString();
		}
		
		return  res;
	}
}
