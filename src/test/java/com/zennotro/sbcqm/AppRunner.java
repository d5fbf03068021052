/*
 * Runs one minute of simulated play with a preset account and a local collector, then flushes the
 * agent and waits for the upload to arrive. Log output is echoed to standard output throughout.
 */
package com.zennotro.sbcqm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zhengchong.zcgamesdk.ZCProxy;
import com.zhengchong.zcgamesdk.model.SubAccount;

import collector.CollectorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Starts the app as a player would: mvn -q test -Dtest=AppRunner */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		CollectorServer server = new CollectorServer(8765);
		ZCProxy.account = new SubAccount("10001", "player");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// One simulated minute equals TimerHandler's default interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		controller.pause().stop().destroy();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		// Actions 1 then 2 are the same pair that EventTask dispatches when a batch fills.
		app.tagent.dispatchAction(1);
		app.tagent.dispatchAction(2);
		// Real time is allowed for the upload to reach the collector before it is stopped.
		Thread.sleep(3000);
		server.stop();
	}
}
