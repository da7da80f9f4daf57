/*
 * Holds the fixed server address and the external-storage cache paths, and makes sure the image
 * and database cache folders exist when the class loads.
 */
package com.galteria.education.teacher.config;

import android.os.Environment;

import java.io.File;

public class Constant {
	public static final String SERVER_URL = "http://203.0.113.10/ems/";

	public static final String SD_CACHE = Environment.getExternalStorageDirectory() + File.separator + "congda"
			+ File.separator + "parent";
	public static final String SD_DOWNLOAD_CACHE = SD_CACHE + File.separator + "download";
	
	public static final String SD_CACHE_DB = SD_CACHE + File.separator + "db";
	public static final String SD_IMAGE_CACHE = SD_CACHE + File.separator + "img";
	public static final String SDCARD_EDU = Environment.getExternalStorageDirectory().getPath() + File.separator + "education" + File.separator;

	static {
		// This block runs once, when the class is first loaded, so the first use of any constant
		// creates these folders; mkdirs also creates any missing parent folders.
		File file = new File(SD_IMAGE_CACHE);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(SD_CACHE_DB);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

}
