/*
 * Callback pair through which foreground sessions and device checks are reported.
 */
package com.elsavia.service.detect;

public interface ForegroundReporter {
	void report(long duration, long startTime, String log);

	void check(long dur, boolean screen, boolean sim);
}
