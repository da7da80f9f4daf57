package com.galteria.education.teacher.utils.download.downloadhelp;

/**
 * Callbacks reporting one download's lifecycle.
 */
public interface DownloadListener {

	public void onDownloadStart();
	/**
	 * 停止
	 */
	public void onDownloadStop();
	/**
	 * 下载进度
	 * 
	 * @param downloadSize
	 * @param totalSize
	 * @param progressPercent
	 */
	public void onDownloadProgress(long downloadSize, long totalSize, int progressPercent);
	/**
	 * 下载成功
	 */
	public void onDownloadFinish(String localPath);
	/**
	 * 下载失败
	 */
	public void onDownloadFail();

	/**
	 * 下载暂停
	 */
	public void onDownloadPause();
}
