package com.galteria.education.teacher.model;

/**
 * Camera of VideoServiceImpl.findVideoList: uid, key and pwd open the P2P session.
 */
public class VideoCarmera {
	private String name; // 摄像头名称
	private String uid; // 设备ID
	private String key; // 设备名
	private String pwd; // 设备密码

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}

	public String getKey() {
		return key;
	}

	public String getPwd() {
		return pwd;
	}

}
