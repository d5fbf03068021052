/*
 * Thin wrapper over the platform debug log, with a fixed default tag.
 */
package com.elsavia.tool;

import android.util.Log;

public final class LogUtil {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logDefault(String msg) {
		log("elsavia", msg);
	}
}
