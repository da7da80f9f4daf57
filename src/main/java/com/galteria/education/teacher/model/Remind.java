/*
 * Moves one health remind between screens as a Parcelable. writeToParcel flattens three int ids
 * and five strings, and the Parcel constructor that CREATOR calls restores them. Outside that path
 * the fields are only read. The no-argument constructor leaves the ids at 0 and the strings null.
 */
package com.galteria.education.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康提醒 (health remind); passed between screens under "remind".
 */
public class Remind implements Parcelable {
	private int hrId; // 提醒ID
	private int receiveId; // 接收人ID
	private int studentId; // 学生ID
	private String studentName; // 学生姓名
	private String sender; // 发送人
	private String receiver; // 接收人
	private String content; // 内容
	private String creTime; // 创建时间

	public Remind() {
		super();
	}

	public int getHrId() {
		return hrId;
	}

	public int getReceiveId() {
		return receiveId;
	}

	public int getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getSender() {
		return sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getContent() {
		return content;
	}

	public String getCreTime() {
		return creTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in declaration order; Remind(Parcel) reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ints come first (hrId, receiveId, studentId), then the five strings. A new field has
		// to be inserted at the same place both here and in Remind(Parcel).
		dest.writeInt(hrId);
		dest.writeInt(receiveId);
		dest.writeInt(studentId);
		dest.writeString(studentName);
		dest.writeString(sender);
		dest.writeString(receiver);
		dest.writeString(content);
		dest.writeString(creTime);
	}

	protected Remind(Parcel source) {
		hrId = source.readInt();
		receiveId = source.readInt();
		studentId = source.readInt();
		studentName = source.readString();
		sender = source.readString();
		receiver = source.readString();
		content = source.readString();
		creTime = source.readString();
	}

	/**
	 * The platform finds this field by the name CREATOR, and newArray returns slots that are all
	 * null.
	 */
	public static final Parcelable.Creator<Remind> CREATOR = new Parcelable.Creator<Remind>() {
		public Remind createFromParcel(Parcel source) {
			return new Remind(source);
		}

		public Remind[] newArray(int size) {
			return new Remind[size];
		}
	};
}
