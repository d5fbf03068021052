/*
 * Keeps small counter and log files in a tagent_monitor folder under the files directory. init
 * must run first to set that folder. The counters are read back as integers; logCount overwrites a
 * file with a single number, and log appends one line.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import com.elsavia.tool.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

public final class MonitorLogger {
	private static File dir;

	public static void init(Context context) {
		dir = new File(context.getFilesDir(), "tagent_monitor");
		dir.mkdirs();
	}

	public static int eventCount() { return read("on_event.log"); }
	public static int saveCount() { return read("save_file.log"); }
	public static int getCount() { return read("get_file.log"); }

	public static void logCount(String file, int count) {
		write(file, String.valueOf(count), false);
	}

	public static void log(String file, String line) {
		write(file, line + "\n", true);
	}

	private static int read(String file) {
		try {
			// Surrounding whitespace is trimmed before parsing.
			return Integer.parseInt(new String(Files.readAllBytes(new File(dir, file).toPath())).trim());
		} catch (IOException | NumberFormatException e) {
			// A missing file or non-numeric text reads as 0, so the first count adds to 0.
			return 0;
		}
	}

	private static void write(String file, String text, boolean append) {
		try (FileWriter writer = new FileWriter(new File(dir, file), append)) {
			writer.write(text);
		} catch (IOException e) {
			// Write failures are only logged, so a lost count restarts from the last stored value.
			LogUtil.log("MonitorLogger", e.toString());
		}
	}
}
