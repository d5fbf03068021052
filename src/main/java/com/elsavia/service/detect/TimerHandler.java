/*
 * Handler that runs a callback on each message whose what is 1. While running is true it reposts
 * that message after interval milliseconds, which makes a repeating timer that stop() ends.
 */
package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TimerHandler extends Handler {

	public interface TimerCallback {
		void onTimeout();
	}

	/**
	 * Nothing here sets this to true, so whoever starts the timer must set it and send the first
	 * message.
	 */
	public volatile boolean running;
	public long interval = 60 * 1000;
	private final TimerCallback callback;

	public TimerHandler(Looper looper, TimerCallback callback) {
		super(looper);
		this.callback = callback;
	}

	public void stop() {
		running = false;
		removeMessages(1);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			callback.onTimeout();
			// The callback runs before the check, so a stop() made inside it ends the repetition.
			if (running) {
				sendEmptyMessageDelayed(1, interval);
			}
		}
	}
}
