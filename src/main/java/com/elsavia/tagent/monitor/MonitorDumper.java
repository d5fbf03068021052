/*
 * Adds to the debug count files. dumpEvents adds the number of distinct event keys, and
 * dumpContents adds the number of lines in each Base64-decoded content.
 */
package com.elsavia.tagent.monitor;

import android.util.Base64;

import java.util.HashMap;
import java.util.List;

public final class MonitorDumper {
	public static void dumpEvents(HashMap<String, Integer> events) {
		MonitorLogger.logCount("save_file.log", MonitorLogger.saveCount() + events.size());
	}

	public static void dumpContents(List<String> contents) {
		int lines = 0;
		for (String content : contents) {
			// A decoded content of "a\nb\n" counts as 2, because split drops trailing empty
			// strings.
			lines += new String(Base64.decode(content, Base64.DEFAULT)).split("\n").length;
		}
		MonitorLogger.logCount("get_file.log", MonitorLogger.getCount() + lines);
	}
}
