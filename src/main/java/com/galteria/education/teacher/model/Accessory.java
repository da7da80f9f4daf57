/*
 * Parcelable description of one media attachment: its kind, the pending operation on it, whether
 * the phone added the file, its id and url, and its praise and view counts. setoType links the
 * operation to newFile by turning ADD into MODIFY for files the phone did not add, so newFile
 * should be set before the operation. writeToParcel and the Parcel constructor move the eight
 * fields in the same order, and CREATOR rebuilds instances from that stream.
 */
package com.galteria.education.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Accessory implements Parcelable {
	/**
	 * toString gives the numeric code, not the constant name; for example, MODIFY.toString()
	 * returns "3".
	 */
	public enum OperationType{
		INVARIANT (1), ADD (2), MODIFY (3), DELETE (4);
		
		private int nCode = 0;
		
		private OperationType(int _nCode){
			this.nCode = _nCode;
		}
		
		@Override
		public String toString() {
			return String.valueOf(nCode);
		}
	}
	
	/**
	 * toString likewise gives the numeric code; for example, VIDEO returns "3".
	 */
	public enum Type{
		PICTURE (1), MUSIC (2), VIDEO (3);
		
		private int nCode = 0;
		
		private Type(int _nCode){
			this.nCode = _nCode;
		}
		
		@Override
		public String toString() {
			return String.valueOf(nCode);
		}
	}
	
	private Type type;						// 1:图片，2:语音，3:视频
	/**
	 * A new instance starts with no change pending and is marked as a file the phone added.
	 */
	private OperationType oType = OperationType.INVARIANT;
	private boolean newFile = true;		// 是否为手机新增的文件
	private String id;
	private String url;
	private boolean praiseFlag = false;	// 点赞标识
	private int praiseCount;
	private int seeCount;
	
	public Accessory() {
		super();
	}
	
	public Accessory(Type type, OperationType oType, boolean newFile, String id, String url,
			int praiseCount, int seeCount, boolean praiseFlag) {
		super();
		this.type = type;
		this.oType = oType;
		this.newFile = newFile;
		this.id = id;
		this.url = url;
		this.praiseCount = praiseCount;
		this.seeCount = seeCount;
		this.praiseFlag = praiseFlag;
	}
	
	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public OperationType getoType() {
		return oType;
	}

	public void setoType(OperationType oType) {
		// ADD on a file the phone did not add is stored as MODIFY; when newFile is true, ADD is
		// kept as given.
		if (oType == OperationType.ADD && !newFile) {
			this.oType = OperationType.MODIFY;
		} else {
			this.oType = oType;
		}
	}
	
	public boolean isNewFile() {
		return newFile;
	}

	public void setNewFile(boolean newFile) {
		this.newFile = newFile;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getSeeCount() {
		return seeCount;
	}

	public void setSeeCount(int seeCount) {
		this.seeCount = seeCount;
	}

	public boolean isPraiseFlag() {
		return praiseFlag;
	}

	public void setPraiseFlag(boolean praiseFlag) {
		this.praiseFlag = praiseFlag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here must match the Parcel constructor exactly, because the parcel
		// carries no field names.
		dest.writeValue(type);
		dest.writeValue(oType);
		dest.writeInt(newFile ? 1 : 0);
		dest.writeString(id);
		dest.writeString(url);
		dest.writeInt(praiseCount);
		dest.writeInt(seeCount);
		dest.writeInt(praiseFlag ? 1 : 0);
	}

	/**
	 * Reads the fields back in writeToParcel order; each boolean travels as an int, and only 1
	 * reads back as true.
	 */
	public Accessory(Parcel source) {
		type = (Type) source.readValue(Type.class.getClassLoader());
		oType = (OperationType) source.readValue(OperationType.class.getClassLoader());
		newFile = (source.readInt() == 1) ? true : false;
		id = source.readString();
		url = source.readString();
		praiseCount = source.readInt();
		seeCount = source.readInt();
		praiseFlag = (source.readInt() == 1) ? true : false;
	}
	
	public static final Parcelable.Creator<Accessory> CREATOR = new Parcelable.Creator<Accessory>() {
		public Accessory createFromParcel(Parcel source) {
			return new Accessory(source);
		}

		public Accessory[] newArray(int size) {
			return new Accessory[size];
		}
	};
}
