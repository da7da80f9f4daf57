/*
 * Parcelable record of one mailbox message, holding its text fields, ids and read and reply
 * markers so it can be passed between Android components. writeToParcel and the Parcel constructor
 * move the twelve fields in one fixed order, and CREATOR rebuilds instances from that stream.
 * Callers can either create an empty instance and fill it through setters, or set every field at
 * once through the full constructor.
 */
package com.galteria.education.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailBox implements Parcelable {	
	private String content; // "内容",
	private String creTime; // "创建时间",
	private int emailId; // "邮件通知ID",
	private String endTime; // "过期时间",
	/**
	 * Read state is held as an int and reply state as a String; the accessors and parceling pass
	 * both values through unchanged.
	 */
	private int isReaded; // "是否已读",
	private String isReply; // "是否回复",
	private int parentId; // "主邮箱",
	private int presidentId; // "领导Id",
	private String receiver; // "接收人，如果接收人为空，则为全部",
	private int sendId; // "发送人id",
	private String sender; // "发送人",
	private String title; // "标题"
	
	public EmailBox() {
		super();
	}

	/**
	 * The arguments follow the field declaration order, which is also the parcel order.
	 */
	public EmailBox(String content, String creTime, int emailId, String endTime, int isReaded, String isReply, int parentId, int presidentId,
			String receiver, int sendId, String sender, String title) {
		super();
		this.content = content;
		this.creTime = creTime;
		this.emailId = emailId;
		this.endTime = endTime;
		this.isReaded = isReaded;
		this.isReply = isReply;
		this.parentId = parentId;
		this.presidentId = presidentId;
		this.receiver = receiver;
		this.sendId = sendId;
		this.sender = sender;
		this.title = title;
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

	public int getEmailId() {
		return emailId;
	}

	public void setEmailId(int emailId) {
		this.emailId = emailId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getIsReaded() {
		return isReaded;
	}

	public void setIsReaded(int isReaded) {
		this.isReaded = isReaded;
	}

	public String getIsReply() {
		return isReply;
	}

	public void setIsReply(String isReply) {
		this.isReply = isReply;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getPresidentId() {
		return presidentId;
	}

	public void setPresidentId(int presidentId) {
		this.presidentId = presidentId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public int getSendId() {
		return sendId;
	}

	public void setSendId(int sendId) {
		this.sendId = sendId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values are read back purely by position, so adding or moving a field here needs the same
		// change in the Parcel constructor; a mismatch shifts every field that follows.
		dest.writeString(content);
		dest.writeString(creTime);
		dest.writeInt(emailId);
		dest.writeString(endTime);
		dest.writeInt(isReaded);
		dest.writeString(isReply);
		dest.writeInt(parentId);
		dest.writeInt(presidentId);
		dest.writeString(receiver);
		dest.writeInt(sendId);
		dest.writeString(sender);
		dest.writeString(title);
	}

	/**
	 * Mirrors writeToParcel one to one. Reading an int where a String was written would misalign
	 * every field after it.
	 */
	public EmailBox(Parcel source) {
		content = source.readString();
		creTime = source.readString();
		emailId = source.readInt();
		endTime = source.readString();
		isReaded = source.readInt();
		isReply = source.readString();
		parentId = source.readInt();
		presidentId = source.readInt();
		receiver = source.readString();
		sendId = source.readInt();
		sender = source.readString();
		title = source.readString();
	}
	
	/**
	 * Android finds this static CREATOR by name to rebuild EmailBox values from a parcel, and uses
	 * newArray to size typed arrays.
	 */
	public static final Parcelable.Creator<EmailBox> CREATOR = new Parcelable.Creator<EmailBox>() {
		public EmailBox createFromParcel(Parcel source) {			
			return new EmailBox(source);
		}

		public EmailBox[] newArray(int size) {
			return new EmailBox[size];
		}
	};
	
}
