/*
 * Parcelable record of one health file entry: its title and content, creation time, release state,
 * read count, receiving class and creator. The full constructor sets all ten fields, and the
 * setters change them one at a time. writeToParcel and the Parcel constructor move the fields in
 * one shared order, which CREATOR relies on to rebuild instances.
 */
package com.galteria.education.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 健康档案
 */
public class HealthModel implements Parcelable {
	private String content; // 健康档案内容
	private String creTime; //创建时间
	private String hkId; // 健康档案id
	private int isRelease; //是否发布，0为未发布，1为已发布
	private int readCount; //阅读量
	private int receiveClasses; //接收班级
	private String receiveClassesName; //接收班级名称
	private String title;  //健康档案标题
	private int userId; //创建人
	private String userName; //创建人姓名
	
	public HealthModel() {
		super();
	}

	/**
	 * The argument order matches the field and parcel order. hkId is a String id, while userId and
	 * receiveClasses are ints.
	 */
	public HealthModel(String content, String creTime, String hkId,
	int isRelease, int readCount, int receiveClasses,String receiveClassesName,
	String title, int userId, String userName) {
	super();
	this.content = content;
	this.creTime = creTime;
	this.hkId = hkId;
	this.isRelease = isRelease;
	this.readCount = readCount;
	this.receiveClasses = receiveClasses;
	this.receiveClassesName = receiveClassesName;
	this.title = title;
	this.userId = userId;
	this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreTime() {
		return creTime;
	}

	public void setCreTime(String creTime) {
		this.creTime = creTime;
	}

	public String getHkId() {
		return hkId;
	}

	public void setHkId(String hkId) {
		this.hkId = hkId;
	}

	public int getIsRelease() {
		return isRelease;
	}

	public void setIsRelease(int isRelease) {
		this.isRelease = isRelease;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getReceiveClasses() {
		return receiveClasses;
	}

	public void setReceiveClasses(int receiveClasses) {
		this.receiveClasses = receiveClasses;
	}

	public String getReceiveClassesName() {
		return receiveClassesName;
	}

	public void setReceiveClassesName(String receiveClassesName) {
		this.receiveClassesName = receiveClassesName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay in step with the Parcel constructor, because each read takes
		// the next value of the expected kind, a String or an int.
		dest.writeString(content);
		dest.writeString(creTime);
		dest.writeString(hkId);
		dest.writeInt(isRelease);
		dest.writeInt(readCount);
		dest.writeInt(receiveClasses);
		dest.writeString(receiveClassesName);
		dest.writeString(title);
		dest.writeInt(userId);
		dest.writeString(userName);
	}

	/**
	 * Reads the fields back in writeToParcel order; reading the strings and ints in any other
	 * order would misassign every later field.
	 */
	public HealthModel(Parcel source) {
		content = source.readString();
		creTime = source.readString();
		hkId = source.readString();
		isRelease = source.readInt();
		readCount = source.readInt();
		receiveClasses = source.readInt();
		receiveClassesName = source.readString();
		title = source.readString();
		userId = source.readInt();
		userName = source.readString();
	}
	
	/**
	 * Android finds this static CREATOR by name to rebuild HealthModel values from a parcel, and
	 * uses newArray for typed arrays.
	 */
	public static final Parcelable.Creator<HealthModel> CREATOR = new Parcelable.Creator<HealthModel>() {
		public HealthModel createFromParcel(Parcel source) {
			return new HealthModel(source);
		}

		public HealthModel[] newArray(int size) {
			return new HealthModel[size];
		}
	};

}
