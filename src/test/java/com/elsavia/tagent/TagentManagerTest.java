/*
 * Robolectric tests of the agent built by MainApplication. Events go in through onEvent, and idle
 * drains the agent's work looper. Outcomes are checked in the cache snapshot, in the tagent files
 * folder, and at a local collector server on port 8765.
 */
package com.elsavia.tagent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Base64;

import com.elsavia.tagent.monitor.MonitorLogger;
import com.zennotro.sbcqm.*;

import collector.CollectorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
	private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
	private final TagentManager tagent = app.tagent;
	private final File dir = new File(app.getFilesDir(), "tagent");

	private void idle() {
		// Runs only the tasks that are already due; the delayed flush needs idleFor with the
		// interval.
		shadowOf(tagent.workHandler.getLooper()).idle();
	}

	private boolean hasEvent(String key) {
		return tagent.cache.snapshot().containsKey(key);
	}

	@Test
	public void eventsAreCountedThenSavedEncodedAfterInterval() throws Exception {
		HashMap<String, String> params = new HashMap<>();
		params.put("lv", "3");
		tagent.onEvent("level", params);
		tagent.onEvent("level", params);
		idle();
		// No file yet: two events below the batch size only schedule the delayed flush.
		assertFalse(dir.exists());
		shadowOf(tagent.workHandler.getLooper()).idleFor(Duration.ofMillis(tagent.intervalMs));
		String saved = new String(Base64.decode(Files.readAllBytes(dir.listFiles()[0].toPath()), Base64.DEFAULT));
		// The two identical events fold into one line with ev_vl=2 and an stm time, and the file
		// stores that line in Base64.
		assertTrue(saved, saved.matches("ev_nm=level`lv=3`ev_vl=2`stm=\\d+`\n"));
	}

	@Test
	public void batchIsUploadedThenRemovedAndReported() throws Exception {
		CollectorServer server = new CollectorServer(8765);
		// Exactly batchSize events with no parameters reach the threshold in EventTask, so saving
		// and uploading run without waiting for the interval.
		for (int i = 0; i < tagent.batchSize; i++) {
			tagent.onEvent("kill", null);
		}
		idle();
		server.stop();
		assertTrue(server.events.get(0).startsWith("ev_nm=kill`ev_vl=" + tagent.batchSize + "`"));
		assertEquals(0, dir.list().length);
		// Expects a monitor event marked upSuc with size=200 after the server answers; the failing
		// case below expects size=400.
		assertTrue(hasEvent("ev_nm=monitor`ev_ac=upSuc`ev_ct=monitor`rst=1`size=200`"));
	}

	@Test
	public void failedUploadKeepsTheFiles() throws Exception {
		tagent.onEvent("kill", null);
		tagent.dispatchAction(1);
		tagent.dispatchAction(2);
		idle();
		// The first upload had no server, so its file stayed. This junk file sorts first and makes
		// the server answer 400, so both files remain.
		Files.write(new File(dir, "1").toPath(), "not an event".getBytes());
		CollectorServer server = new CollectorServer(8765);
		tagent.dispatchAction(2);
		idle();
		server.stop();
		assertEquals(2, dir.list().length);
		assertTrue(hasEvent("ev_nm=monitor`ev_ac=upSuc`ev_ct=monitor`rst=1`size=400`"));
	}

	@Test
	public void debugBuildKeepsTheMonitorCounts() {
		DebugFlags.enabled = true;
		MonitorLogger.init(app);
		tagent.onEvent("a", null);
		tagent.onEvent("b", null);
		tagent.dispatchAction(1);
		tagent.dispatchAction(2);
		idle();
		DebugFlags.enabled = false;
		// In debug mode the monitor event carries counts from the monitor files, such as ev_cnt=2
		// for the two events, and size=-1 because no server is listening.
		assertTrue(hasEvent("ev_nm=monitor`cch_cnt=0`ev_ac=upSuc`ev_cnt=2`ev_ct=monitor`get_cnt=2`rst=1`size=-1`sv_cnt=2`"));
	}

	@Test
	public void trackerReportsArriveAsEvents() throws Exception {
		// Granting phone state lets the device check run, so both tracker events are expected in
		// the cache after the screen closes.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(20);
		controller.pause().stop().destroy();
		idle();
		String keys = tagent.cache.snapshot().keySet().toString();
		assertTrue(keys, keys.contains("ev_nm=device_check`dur=") && keys.contains("ev_nm=foreground`duration="));
	}
}
