/*
 * Returns the app's private preferences under one fixed name that every caller shares.
 */
package com.elsavia.tool;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsUtil {
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("elsavia_prefs", Context.MODE_PRIVATE);
	}
}
