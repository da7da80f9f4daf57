package com.galteria.education.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进出记录 (in/out record). marking 1 入校, 2 离校, 3 上车, 4 下车; temperature holds the photo path.
 */
public class Clock implements Parcelable {
	private String studentName; // 学生姓名
	private String time; // 时间
	private String marking; // 类型
	private String temperature; // 照片路径

	public Clock() {
		super();
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTime() {
		return time;
	}

	public String getMarking() {
		return marking;
	}

	public String getTemperature() {
		return temperature;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in declaration order; Clock(Parcel) reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(studentName);
		dest.writeString(time);
		dest.writeString(marking);
		dest.writeString(temperature);
	}

	protected Clock(Parcel source) {
		studentName = source.readString();
		time = source.readString();
		marking = source.readString();
		temperature = source.readString();
	}

	public static final Parcelable.Creator<Clock> CREATOR = new Parcelable.Creator<Clock>() {
		public Clock createFromParcel(Parcel source) {
			return new Clock(source);
		}

		public Clock[] newArray(int size) {
			return new Clock[size];
		}
	};
}
