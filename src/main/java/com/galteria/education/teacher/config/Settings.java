/*
 * Static accessors over the app's default shared preferences for the web-service server, ports,
 * namespace and endpoints, plus the update and notification options. Each getter falls back to a
 * constant, a string resource or a value built from other getters when its key is unset. Each
 * string setter ignores empty input, and the port and count setters also ignore input that is not
 * all digits, then write with commit. getSettingDb supplies the preferences for every call through
 * BaseApplication.getInstance(), so these methods need that application instance to exist.
 */
package com.galteria.education.teacher.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;

public final class Settings {
	private static final boolean autoUpdate = true;

	private static final String namespace = "http://www.vendor.example/hxt/";
	
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "ydyx.db";
	
	public static final int PAGE_SIZE = 1;
	
	public static final int LOG_LEVEL_DEBUG = 0x0010;
	public static final int LOG_LEVEL_INFO = 0x0100;
	public static final int LOG_LEVEL_WARN = 0x1000;
	public static final int LOG_LEVEL_ERROR = 0x10000;
	public static final int LOG_LEVEL_ASSERT = 0x100000;
	/**
	 * Each level is a separate bit (0x10, 0x100, 0x1000, 0x10000, 0x100000), so OR-ing all five
	 * sets every level's bit in one mask.
	 */
	public static final int LOG_LEVEL = LOG_LEVEL_DEBUG | LOG_LEVEL_INFO | LOG_LEVEL_WARN | LOG_LEVEL_ERROR | LOG_LEVEL_ASSERT;
	
	private Settings() {
		// do nothing
	}
	
	/**
	 * Returns the stored namespace, or the built-in namespace constant when none has been saved.
	 */
	public static String getWSNameSpace() {
		return getSettingDb().getString("ws_namespace", namespace);
	}

	/**
	 * Null or empty input is ignored, so this setter cannot clear a saved namespace.
	 */
	public static void setWSNameSpace(String namespace) {
		if (!TextUtils.isEmpty(namespace)) {
			// commit returns only after the write finishes, so a getter called next sees the new
			// value.
			getSettingDb().edit().putString("ws_namespace", namespace).commit();
		}
	}
	
	/**
	 * The default host comes from the ws_server_name string resource, read through the
	 * BaseApplication instance.
	 */
	public static String getWSServer() {
		return getSettingDb().getString("ws_server", BaseApplication.getInstance().getResources().getString(R.string.ws_server_name));
	}
	
	public static void setWSServer(String server) {
		if (!TextUtils.isEmpty(server)) {
			getSettingDb().edit().putString("ws_server", server).commit();
			System.err.println("===========>" + getWSServer());
		}
	}

    public static String getImageBaseDir() {
        return getSettingDb().getString("ws_endpoint", "http://" + getWSServer() + ":" + getWSPort() + "/hxt/upload/image/");
    }
	
	public static String getWSPort() {
		return getSettingDb().getString("ws_port", BaseApplication.getInstance().getResources().getString(R.string.ws_server_port));
	}

	public static String getMSPort() {
		return getSettingDb().getString("ms_port", BaseApplication.getInstance().getResources().getString(R.string.ms_server_port));
	}

	public static void setMSPort(String port) {
		// TextUtils.isDigitsOnly returns true for an empty string, so the isEmpty test is what
		// rejects it; "8080" is stored and "80a" is ignored.
		if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
			getSettingDb().edit().putString("ms_port", port).commit();
		}
	}
	
	public static void setWSPort(String port) {
		if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
			getSettingDb().edit().putString("ws_port", port).commit();
			System.err.println("===========>" + getWSPort());
		}
	}
	
	public static String getWSEndPoint() {
		return getSettingDb().getString("ws_endpoint", "http://" + getWSServer() + ":" + getWSPort() + "/hxt/services");
	}
	
	public static String getWSEndPointPro() {
		return getSettingDb().getString("ws_endpoint", "http://" + getWSServer() + ":" + getWSPort() + "/hxt");
	}
	
	public static boolean getAutoUpdate() {
		return getSettingDb().getBoolean("auto_update", autoUpdate);
	}

	public static void setAutoUpdate(boolean value) {
		getSettingDb().edit().putBoolean("auto_update", value).commit();
	}

	public static String getNotificationTime() {
		// Returns null until setNotificationTime stores a non-empty value.
		return getSettingDb().getString("notification_time", null);
	}

	public static void setNotificationTime(String value) {
		if (!TextUtils.isEmpty(value)) {
			getSettingDb().edit().putString("notification_time", value).commit();
		}
	}

	public static String getNotificationTimes() {
		// The count is kept as a digit string, and "0" is returned until one is saved.
		return getSettingDb().getString("notification_times", "0");
	}

	public static void setNotificationTimes(String value) {
		if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
			getSettingDb().edit().putString("notification_times", value).commit();
		}
	}

	public static SharedPreferences getSettingDb() {
		// Every accessor goes through here, so each call looks up the default preferences of the
		// BaseApplication instance again.
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}
}
