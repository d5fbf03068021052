package com.elsavia.tagent;

public class TagentConfig {
	public int fileLimit;
	public String uploadUrl, deviceKey, channel, version, gameId, appKey;
	public int batchSize;
	public long intervalMs;

	@Override
	public String toString() {
		return "TagentConfig{fileLimit=" + fileLimit + ", uploadUrl=" + uploadUrl + ", deviceKey=" + deviceKey
				+ ", channel=" + channel + ", version=" + version + ", gameId=" + gameId + ", appKey=" + appKey
				+ ", batchSize=" + batchSize + ", intervalMs=" + intervalMs + "}";
	}
}
