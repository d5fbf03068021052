/*
 * Builds a key from an event name and its parameters and increments that key's count in the
 * manager's cache. Once the summed count reaches batchSize it dispatches actions 1 then 2;
 * otherwise it posts the flush task after intervalMs.
 */
package com.elsavia.tagent;

import com.elsavia.tagent.monitor.MonitorLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

final class EventTask implements Runnable {
	private final TagentManager manager;
	private final HashMap<String, String> params;
	private final String eventName;

	EventTask(TagentManager manager, HashMap<String, String> params, String eventName) {
		this.manager = manager;
		this.params = params;
		this.eventName = eventName;
	}

	@Override
	public void run() {
		StringBuilder key = new StringBuilder("ev_nm=").append(eventName).append('`');
		if (params != null) {
			// The TreeMap sorts the keys, so the same parameters in any order give one key; for
			// example, event level with {lv=3} gives ev_nm=level`lv=3`.
			for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
				key.append(param.getKey()).append('=').append(param.getValue()).append('`');
			}
		}
		HashMap<String, Integer> events = manager.cache.events;
		Integer count = events.get(key.toString());
		// The first hit stores 1 and later hits add 1.
		events.put(key.toString(), count == null ? 1 : count + 1);
		if (DebugFlags.enabled) {
			MonitorLogger.logCount("on_event.log", MonitorLogger.eventCount() + 1);
		}
		// The threshold uses the total of all counts, not the number of distinct keys.
		if (manager.cache.size() >= manager.batchSize) {
			manager.dispatchAction(1);
			manager.dispatchAction(2);
		} else {
			manager.workHandler.postDelayed(manager.flushTask, manager.intervalMs);
		}
	}
}
