/*
 * Joins the common fields and the saved payloads into one body and POSTs it to uploadUrl. It then
 * reports the HTTP status to every registered callback and finally notifies the completion
 * listener. The header line carries dk, ch, vr, gid, ak, did and tm from ConfigApplier, each
 * ending in a backtick, and each content follows on its own line.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UploadManager {

	public interface UploadCallback {
		void reportResult(int resultCode);
	}

	public interface UploadCompleteCallback {
		void onUploadFinished();
	}

	String uploadUrl;
	Context context;
	volatile boolean uploading;
	UploadCompleteCallback completeListener;
	private final List<UploadCallback> callbacks = new ArrayList<>();

	public UploadManager(TagentSettings settings) {
	}

	public void addCallback(UploadCallback callback) {
		callbacks.add(callback);
	}

	public String encode(List<String> contents) {
		// The fields are read at call time, so ConfigApplier.refresh must have run or did and tm
		// read as null.
		StringBuilder sb = new StringBuilder("dk=" + ConfigApplier.deviceKey + "`ch=" + ConfigApplier.channel
				+ "`vr=" + ConfigApplier.version + "`gid=" + ConfigApplier.gameId + "`ak=" + ConfigApplier.appKey
				+ "`did=" + ConfigApplier.deviceId + "`tm=" + ConfigApplier.time + "`\n");
		for (String content : contents) {
			sb.append(content).append('\n');
		}
		return sb.toString();
	}

	public void upload(String body) {
		// The code stays -1 when opening, writing or reading the status throws, so callbacks see
		// -1 and PersistenceModel keeps its files.
		int resultCode = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			resultCode = conn.getResponseCode();
			conn.disconnect();
		} catch (IOException e) {
			LogUtil.log("UploadManager", "upload failed: " + e);
		}
		// Callbacks run on the calling thread, in the order they were added, after every attempt,
		// whether it succeeded or failed.
		for (UploadCallback callback : callbacks) {
			callback.reportResult(resultCode);
		}
		// Called unconditionally, so completeListener must be set before any upload.
		completeListener.onUploadFinished();
	}
}
