/*
 * Moves one weekly evaluation between Android components as a Parcelable. writeToParcel flattens
 * the seven fields, and the Parcel constructor, reached through CREATOR, rebuilds them. Only
 * getters are exposed, so a built object is read-only. The public no-argument constructor leaves
 * every string null and sendId at 0.
 */
package com.galteria.education.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每周评价 (weekly evaluation); passed between screens under "evaluate".
 */
public class Evaluate implements Parcelable {
	private String newsId; // 评价ID
	private int sendId; // 发布人ID
	private String studentName; // 学生姓名
	private String classesName; // 班级名称
	private String title; // 标题
	private String content; // 内容
	private String createTime; // 创建时间

	public Evaluate() {
		super();
	}

	public String getNewsId() {
		return newsId;
	}

	public int getSendId() {
		return sendId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getClassesName() {
		return classesName;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in declaration order; Evaluate(Parcel) reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(newsId);
		// sendId is the only int, so it must stay the second value, written with writeInt and read
		// with readInt. Moving it or changing its type shifts every string read after it.
		dest.writeInt(sendId);
		dest.writeString(studentName);
		dest.writeString(classesName);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(createTime);
	}

	protected Evaluate(Parcel source) {
		newsId = source.readString();
		sendId = source.readInt();
		studentName = source.readString();
		classesName = source.readString();
		title = source.readString();
		content = source.readString();
		createTime = source.readString();
	}

	/**
	 * The platform finds this field by its name, CREATOR, when it unparcels an Evaluate. newArray
	 * only sizes the array and leaves each slot null.
	 */
	public static final Parcelable.Creator<Evaluate> CREATOR = new Parcelable.Creator<Evaluate>() {
		public Evaluate createFromParcel(Parcel source) {
			return new Evaluate(source);
		}

		public Evaluate[] newArray(int size) {
			return new Evaluate[size];
		}
	};
}
