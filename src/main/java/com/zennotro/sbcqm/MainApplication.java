/*
 * Application start-up that reads agent settings from the tagent.properties asset and builds and
 * configures a TagentManager. It then attaches a ForegroundTimeTracker that reports back to this
 * object. Tracker reports become agent events whose parameters are name-value pairs turned into
 * strings.
 */
package com.zennotro.sbcqm;

import android.app.Application;

import com.elsavia.service.detect.ForegroundReporter;
import com.elsavia.service.detect.ForegroundTimeTracker;
import com.elsavia.tagent.DebugFlags;
import com.elsavia.tagent.TagentConfig;
import com.elsavia.tagent.TagentManager;
import com.elsavia.tagent.TagentSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class MainApplication extends Application implements ForegroundReporter {
	public TagentManager tagent;
	public ForegroundTimeTracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so every event recorded afterwards follows the build type's debug setting.
		DebugFlags.enabled = BuildConfig.DEBUG;
		Properties settings = new Properties();
		try (InputStream in = getAssets().open("tagent.properties")) {
			settings.load(in);
		} catch (IOException e) {
			// A missing or unreadable asset stops start-up instead of running unconfigured; a
			// missing numeric key also throws, because parsing null fails.
			throw new RuntimeException(e);
		}
		TagentConfig config = new TagentConfig();
		config.fileLimit = Integer.parseInt(settings.getProperty("fileLimit"));
		config.uploadUrl = settings.getProperty("uploadUrl");
		config.deviceKey = settings.getProperty("deviceKey");
		config.channel = settings.getProperty("channel");
		config.version = settings.getProperty("version");
		config.gameId = settings.getProperty("gameId");
		config.appKey = settings.getProperty("appKey");
		config.batchSize = Integer.parseInt(settings.getProperty("batchSize"));
		config.intervalMs = Long.parseLong(settings.getProperty("intervalMs"));
		tagent = new TagentManager(this, new TagentSettings());
		tagent.applyConfig(this, config);
		// Dispatches action 2 right after configuring; the tests use this same action to send
		// saved files to the collector.
		tagent.dispatchAction(2);
		tracker = new ForegroundTimeTracker(this);
		tracker.reporter = this;
	}

	@Override
	public void report(long duration, long startTime, String log) {
		event("foreground", "duration", duration, "startTime", startTime, "log", log);
	}

	@Override
	public void check(long dur, boolean screen, boolean sim) {
		event("device_check", "dur", dur, "screen", screen, "sim", sim);
	}

	private void event(String name, Object... pairs) {
		HashMap<String, String> params = new HashMap<>();
		// Names and values alternate: ("dur", 5, "screen", true) becomes {dur=5, screen=true}. An
		// odd count throws an index error, and a name that is not a String throws
		// ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		tagent.onEvent(name, params);
	}
}
