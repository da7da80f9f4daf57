/*
 * Holds one photo entry: its album's id and name, the photo's id, URL and description, upload
 * time, two counters and a boolean praiseFlag. It is a plain data holder with no logic; counters
 * and flag change only through setters.
 */
package com.galteria.education.teacher.model;

public class SchoolDetail {
	/**
	 * albumId is an int while photoId is a String, so the two ids are not interchangeable in
	 * comparisons.
	 */
	private int albumId;
	private String albumName;
	private String photoDesc;
	private String photoId;
	private String photoUrl;
	private int praiseCount;
	private int seeCount;
	/**
	 * uploadTime is kept as unparsed text; nothing here checks its format.
	 */
	private String uploadTime;
	private boolean praiseFlag;
	
	public SchoolDetail() {
		super();
	}
	
	/**
	 * Sets all nine fields in declaration order. The no-argument constructor leaves strings null,
	 * counts at 0 and praiseFlag false.
	 */
	public SchoolDetail(int albumId, String albumName, String photoDesc,
			String photoId, String photoUrl, int praiseCount, int seeCount,
			String uploadTime, boolean praiseFlag) {
		super();
		this.albumId = albumId;
		this.albumName = albumName;
		this.photoDesc = photoDesc;
		this.photoId = photoId;
		this.photoUrl = photoUrl;
		this.praiseCount = praiseCount;
		this.seeCount = seeCount;
		this.uploadTime = uploadTime;
		this.praiseFlag = praiseFlag;
	}
	public int getAlbumId() {
		return albumId;
	}
	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}
	public String getAlbumName() {
		return albumName;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public String getPhotoDesc() {
		return photoDesc;
	}
	public void setPhotoDesc(String photoDesc) {
		this.photoDesc = photoDesc;
	}
	public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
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
	public String getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
	public boolean isPraiseFlag() {
		return praiseFlag;
	}
	public void setPraiseFlag(boolean praiseFlag) {
		this.praiseFlag = praiseFlag;
	}
	
	
}
