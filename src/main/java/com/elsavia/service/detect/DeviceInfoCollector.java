/*
 * Reads whether the screen is interactive and whether the SIM is ready. It then passes both flags
 * to the callback, together with the milliseconds elapsed since a start time that the caller
 * supplies.
 */
package com.elsavia.service.detect;

import android.content.Context;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

public class DeviceInfoCollector {

	public interface CollectorCallback {
		void onDeviceCheck(long dur, boolean screen, boolean sim);
	}

	private final Context context;

	public DeviceInfoCollector(Context context) {
		this.context = context;
	}

	public void collect(long startTime, CollectorCallback callback) {
		boolean screen = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any SIM state other than READY gives false, including absent or locked.
		boolean sim = telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
		// The duration uses the wall clock, so startTime must also come from
		// System.currentTimeMillis.
		callback.onDeviceCheck(System.currentTimeMillis() - startTime, screen, sim);
	}
}
