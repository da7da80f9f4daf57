/*
 * Callback reporting how much of a download has arrived so far.
 */
package com.galteria.education.teacher.utils.webservice;

public interface DownloadProgressListener {
	/**
	 * 当前下载的进度值
	 *
	 * @param currenSize
	 */
	void onDownloadSize(int currenSize);
}
