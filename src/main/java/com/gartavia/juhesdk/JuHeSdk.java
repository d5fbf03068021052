/*
 * Process-wide singleton that holds the current Activity. MainActivity sets it in onCreate and
 * nothing shown clears it, so callers get whichever Activity was set last.
 */
package com.gartavia.juhesdk;

import android.app.Activity;

public final class JuHeSdk {
	private static final JuHeSdk instance = new JuHeSdk();
	private Activity currentActivity;

	public static JuHeSdk getInstance() {
		return instance;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}
}
