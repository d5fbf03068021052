/*
 * Plain values that MainApplication reads from properties and passes to applyConfig.
 */
package com.elsavia.tagent;

public class TagentConfig {
	public int fileLimit;
	public String uploadUrl, deviceKey, channel, version, gameId, appKey;
	public int batchSize;
	public long intervalMs;
}
