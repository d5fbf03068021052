/*
 * Static holder for the common upload fields. The setters store the configured values, and
 * refresh() stamps the device ID and the current time, which UploadManager.encode puts into each
 * upload header.
 */
package com.elsavia.tagent;

import android.content.Context;

public final class ConfigApplier {
	static Context context;
	static String deviceKey, channel, version, gameId, appKey, deviceId, time;

	public static void setContext(Context c) { context = c; }
	public static void setDeviceKey(String value) { deviceKey = value; }
	public static void setChannel(String value) { channel = value; }
	public static void setVersion(String value) { version = value; }
	public static void setGameId(String value) { gameId = value; }
	public static void setAppKey(String value) { appKey = value; }

	/**
	 * Call this after setContext, because DeviceIdUtil reads through the context while its cached
	 * ID is still null.
	 */
	public static void refresh() {
		deviceId = DeviceIdUtil.getDeviceId(context);
		time = DeviceIdUtil.getTimestamp();
	}
}
