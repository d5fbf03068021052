/*
 * Supplies the current time as a millisecond string and caches the ANDROID_ID. The cache is read
 * only while it is null, and refresh rereads it.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtil {
	private static String deviceId;

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static void refresh(Context context) {
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceId(Context context) {
		if (deviceId == null) {
			refresh(context);
		}
		return deviceId;
	}
}
