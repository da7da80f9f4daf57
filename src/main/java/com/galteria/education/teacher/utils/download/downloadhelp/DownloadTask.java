package com.galteria.education.teacher.utils.download.downloadhelp;

import java.io.File;

/**
 * One file to download: the URL, the folder and the file name it is saved under, and its progress.
 * The file name may start with a separator ("/x.mp4"); it is always taken relative to the folder.
 */
public class DownloadTask {

	final String url;
	final String saveDir;
	final String fileName;
	final String title;
	final Object extra;

	/** Written by the download thread, read by the manager. */
	volatile DownloadState state = DownloadState.INITIALIZE;
	volatile long downloadSize;
	volatile long totalSize;
	/** Set when the task is deleted while it runs; the download thread then stops. */
	volatile boolean cancelled;

	/**
	 * @param url      http address of the file
	 * @param saveDir  folder the file is written into (created if missing)
	 * @param fileName name of the file inside saveDir
	 * @param title    name of the download, used in the log
	 * @param extra    caller data kept with the task, may be null
	 */
	public DownloadTask(String url, String saveDir, String fileName, String title, Object extra) {
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.title = title;
		this.extra = extra;
	}

	/**
	 * The local file: saveDir joined with fileName.
	 */
	File getSaveFile() {
		return new File(saveDir, fileName);
	}
}
