package com.galteria.education.teacher.utils.download.downloadhelp;

/**
 * States of a single download, matching the listener callbacks.
 */
public enum DownloadState {
	/**
	 * 初始化
	 */
	INITIALIZE,
	/**
	 * 下载中
	 */
	DOWNLOADING,
	/**
	 * 下载失败
	 */
	FAILED,
	/**
	 * 下载完毕
	 */
	FINISHED,
	/**
	 * 下载暂停
	 */
	PAUSE;
}
