/*
 * Returns the application's display label as a string.
 */
package com.gartavia.utils;

import android.content.Context;

public final class JuHeUtils {
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
