/*
 * Moves one life-sketch entry between screens as a Parcelable. Only getters exist, so an instance
 * made with the no-argument constructor keeps zero ids and null strings. writeToParcel and the
 * Parcel constructor behind CREATOR form a matched pair.
 */
package com.galteria.education.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 生活点滴 (life sketch) entry; passed between screens under "life".
 */
public class Life implements Parcelable {
	private int newId; // 点滴ID
	private int sendId; // 发布人ID
	private int studentId; // 学生ID
	private String studentName; // 学生姓名
	private String content; // 内容
	private String createTime; // 创建时间
	private String time; // 日期

	public Life() {
		super();
	}

	public int getNewId() {
		return newId;
	}

	public int getSendId() {
		return sendId;
	}

	public int getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in declaration order; Life(Parcel) reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The three int ids go first and the four strings after. Life(Parcel) must read them in
		// exactly this order and with the same types, or every later field is misread.
		dest.writeInt(newId);
		dest.writeInt(sendId);
		dest.writeInt(studentId);
		dest.writeString(studentName);
		dest.writeString(content);
		dest.writeString(createTime);
		dest.writeString(time);
	}

	protected Life(Parcel source) {
		newId = source.readInt();
		sendId = source.readInt();
		studentId = source.readInt();
		studentName = source.readString();
		content = source.readString();
		createTime = source.readString();
		time = source.readString();
	}

	/**
	 * The platform looks up this field by the name CREATOR to rebuild a Life, and newArray returns
	 * slots that are all null.
	 */
	public static final Parcelable.Creator<Life> CREATOR = new Parcelable.Creator<Life>() {
		public Life createFromParcel(Parcel source) {
			return new Life(source);
		}

		public Life[] newArray(int size) {
			return new Life[size];
		}
	};
}
