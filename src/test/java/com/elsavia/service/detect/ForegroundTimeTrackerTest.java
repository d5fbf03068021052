/*
 * Robolectric tests of the foreground tracker inside the real MainApplication. Each test installs
 * itself as the reporter, launches MainActivity, and advances the main looper's clock to check
 * when reports arrive and whether the timer keeps running.
 */
package com.elsavia.service.detect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.zennotro.sbcqm.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTimeTrackerTest implements ForegroundReporter {
	private final List<String> reports = new ArrayList<>();
	private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
	private final ForegroundTimeTracker tracker = app.tracker;

	/**
	 * Stores reports as text so assertions can match their format; device checks keep only the two
	 * flags.
	 */
	public void report(long duration, long startTime, String log) { reports.add(duration + " " + startTime + " " + log); }
	public void check(long dur, boolean screen, boolean sim) { reports.add("check " + screen + " " + sim); }

	private ActivityController<MainActivity> launch() {
		tracker.reporter = this;
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private void timeout() throws InterruptedException {
		// The real sleep lets wall-clock time pass, because idleFor moves only the looper's clock.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tracker.timer.interval));
	}

	@Test
	public void timerReportsTheSessionEachIntervalUntilNothingIsInFront() throws Exception {
		ActivityController<MainActivity> controller = launch();
		timeout();
		assertTrue(tracker.timer.running);
		Thread.sleep(20);
		controller.pause();
		timeout();
		assertFalse(tracker.timer.running);
		// Exactly two reports are expected across the timer tick and the pause.
		assertEquals(2, reports.size());
		// Expects the duration, then the start time, then a log whose middle field repeats the
		// duration, such as "40 1000 com.zennotro.sbcqm.MainActivity:40:N|".
		assertTrue(reports.get(1), reports.get(1).matches("(\\d+) \\d+ " + MainActivity.class.getName() + ":\\1:\\d+\\|"));
	}

	@Test
	public void lastActivityDestroyedReportsAndResetsAndDeviceCheckNeedsPhoneState() throws Exception {
		ActivityController<MainActivity> controller = launch();
		Thread.sleep(20);
		controller.pause().stop().destroy();
		assertEquals(1, reports.size());
		assertEquals(0, tracker.activityCount);
		assertFalse(tracker.timer.running);
		// The device check is expected only once phone-state permission is granted; the next
		// launch then reports screen on and SIM ready.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		launch();
		assertEquals("check true true", reports.get(reports.size() - 1));
	}
}
