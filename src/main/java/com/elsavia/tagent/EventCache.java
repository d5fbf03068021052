/*
 * Counts events by key; size() sums the counts, so two hits on one key give 2.
 */
package com.elsavia.tagent;

import java.util.HashMap;

public class EventCache {
	final HashMap<String, Integer> events = new HashMap<>();

	public HashMap<String, Integer> snapshot() {
		return new HashMap<>(events);
	}

	public int size() {
		int size = 0;
		for (int count : events.values()) {
			size += count;
		}
		return size;
	}
}
