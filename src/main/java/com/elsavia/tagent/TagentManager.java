/*
 * Collects analytics events on a dedicated HandlerThread, writes them to files and later uploads
 * those files. onEvent posts an EventTask to the worker thread. dispatchAction(1) snapshots the
 * event cache, formats each key with its count and a shared timestamp, encodes the text through
 * encrypt (Base64 here) and saves it through PersistenceModel. dispatchAction(2) loads the saved
 * content and passes it to UploadManager. applyConfig must run first: until then events and
 * actions are dropped. reportResult turns upload results back into a "monitor" event that goes
 * through the same path.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorDumper;
import com.elsavia.tagent.monitor.MonitorLogger;
import com.elsavia.tool.LogUtil;
import com.elsavia.tool.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TagentManager implements TagentListener, PersistenceModel.FileEncryptor, UploadManager.UploadCallback, UploadManager.UploadCompleteCallback {

	EventCache cache;
	private PersistenceModel persistenceModel;
	private UploadManager uploader;
	Handler workHandler;
	private HandlerThread workThread;
	private Context context;
	private boolean initialized = false;
	/**
	 * Persisted in shared preferences. It is true only until the first upload attempt is made, and
	 * it stays false after that.
	 */
	private volatile boolean firstUpload = true;
	long intervalMs;
	int batchSize;
	/**
	 * Posts a flush (action 1) when run, for example when scheduled on workHandler.
	 */
	Runnable flushTask = new Runnable() {
		@Override
		public final void run() {
			dispatchAction(1);
		}
	};

	public TagentManager(Context context, TagentSettings settings) {
		this.context = context;
		workThread = new HandlerThread("TagentManager");
		workThread.start();
		workHandler = new Handler(workThread.getLooper());
		cache = new EventCache();
		persistenceModel = new PersistenceModel(context, settings);
		uploader = new UploadManager(settings);
		uploader.addCallback(this);
		uploader.addCallback(this.persistenceModel);
		this.persistenceModel.encryptor = this;
		this.uploader.completeListener = this;
		// Reads the persisted flag. If it has never been written, the default true applies.
		this.firstUpload = SharedPrefsUtil.getPrefs(this.context).getBoolean("cf79c465b621", true);
	}

	@Override
	public final void applyConfig(Context context, TagentConfig config) {
		// Applies the config only once; later calls are ignored.
		if (workHandler != null && !initialized) {
			if (DebugFlags.enabled) {
				Log.d("TagentManager", config.toString());
			}
			this.persistenceModel.limit = config.fileLimit;
			this.uploader.uploadUrl = config.uploadUrl;
			this.uploader.context = context;
			ConfigApplier.setContext(context);
			ConfigApplier.setDeviceKey(config.deviceKey);
			ConfigApplier.setChannel(config.channel);
			ConfigApplier.setVersion(config.version);
			ConfigApplier.setGameId(config.gameId);
			ConfigApplier.setAppKey(config.appKey);
			this.batchSize = config.batchSize;
			this.intervalMs = config.intervalMs;
			if (DebugFlags.enabled) {
				MonitorLogger.init(context);
			}
			initialized = true;
		}
	}

	@Override
	public final void onEvent(String eventName, HashMap<String, String> params) {
		// Events arriving before applyConfig are discarded, not queued.
		if (workHandler != null && initialized) {
			workHandler.post(new EventTask(this, params, eventName));
		}
	}

	/**
	 * @param action 1: 缓存保存到文件, 2: 上传文件内容
	 */
	public final void dispatchAction(final int action) {
		if (workHandler == null || !initialized) {
			return;
		}
		workHandler.post(new Runnable() {
			@Override
			public final void run() {
				switch (action) {
					case 1 :
						if (DebugFlags.enabled) {
							Log.d("TagentManager", "action flush");
						}
						// Flush and upload both lock the class object, so a save and an upload
						// never overlap.
						synchronized (TagentManager.class) {
							HashMap<String, Integer> events = cache.snapshot();
							boolean saved = false;
							// An empty snapshot leaves saved false, which leads to the failure log
							// below. The cache is left untouched.
							if (events.isEmpty()) {
								LogUtil.log("TagentModel", "begin save to file but cache empty, quit");
								saved = false;
							} else {
								// One timestamp is shared by every line of this batch.
								String ts = DeviceIdUtil.getTimestamp();
								StringBuilder sb = new StringBuilder();
								Iterator<String> it = events.keySet().iterator();

								while (true) {
									String key;
									if (!it.hasNext()) {
										if (DebugFlags.enabled) {
											Log.d("TagentModel", "save to file " + sb);
										}

										// The encryptor was set to this manager in the
										// constructor, so this is the Base64 encode below. An
										// empty result counts as a failed save.
										String encrypted = persistenceModel.encryptor.encrypt(sb.toString());
										LogUtil.log("TagentModel", "encrypted upload content: " + encrypted);
										if (TextUtils.isEmpty(encrypted)) {
											saved = false;
										} else {
											saved = persistenceModel.save(encrypted.getBytes());
											LogUtil.log("TagentModel", "save file result : " + saved);
											if (saved) {
												if (DebugFlags.enabled) {
													MonitorDumper.dumpEvents(events);
												}
											}
										}
										break;
									}

									key = it.next();
									Integer value = events.get(key);
									sb.append(key);
									// Each line is the key followed directly by ev_vl, the count
									// and stm. For example key "k" with count 3 gives
									// "kev_vl=3`stm=<ts>`".
									sb.append("ev_vl=").append(value).append("`stm=").append(ts).append("`\n");
								}
							}
							if (saved) {
								// The live cache is cleared only after a successful save, so a
								// failed save keeps the events for the next flush.
								cache.events.clear();
							} else {
								if (DebugFlags.enabled) {
									Log.e("TagentManager", "save to file fail!!!");
								}
							}
							break;
						}
					case 2 :
						if (DebugFlags.enabled) {
							Log.d("TagentManager", "action upload");
						}
						synchronized (TagentManager.class) {
							DeviceIdUtil.refresh(uploader.context);
							// While an upload is marked in progress, the runnable returns at once
							// and this request is dropped.
							if(uploader.uploading) {
								if (DebugFlags.enabled) {
									Log.d("TagentManager", "limit by time or uploading now");
								}
								return;
							} 
							uploader.uploading = true;
							boolean waitForDeviceId = false;
							if (!firstUpload) {
								waitForDeviceId = false;
							} else {
								// The flag is cleared and persisted before the upload is
								// attempted, so only the first attempt ever can wait.
								firstUpload = false;
								SharedPrefsUtil.getPrefs(context).edit().putBoolean("cf79c465b621", false).apply();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
									// On Android 10 and later, an empty device id makes this first
									// upload sleep 2 seconds on the worker thread before loading
									// files.
									waitForDeviceId = TextUtils.isEmpty(DeviceIdUtil.getDeviceId(context));
								}
							}
							if (waitForDeviceId) {
								LogUtil.log("TagentManager", "upload checking...");
								try {
									Thread.sleep(2000);
								} catch (Throwable t) {
								}
							}
							List<String> contents = persistenceModel.load();
							if (contents != null && !contents.isEmpty()) {
								if (DebugFlags.enabled) {
									MonitorDumper.dumpContents(contents);
								}
								try {
									ConfigApplier.refresh();
									// Any exception from refresh, encode or upload is swallowed,
									// so the uploading flag below is always reset.
									uploader.upload(uploader.encode(contents));
								} catch (Throwable t) {
								}
							} else if (DebugFlags.enabled) {
								Log.d("TagentManager", "upload list from file is empty");
							}
							uploader.uploading = false;
						}
						break;
				}
			}
		});
	}

	@Override
	public final void onUploadFinished() {
	}

	@Override
	public final void reportResult(int resultCode) {
		// rst=1 plus the result code as "size". The extra counters are added only in debug mode,
		// when saveCount is at least getCount.
		HashMap<String, String> event = new HashMap<>();
		event.put("rst", "1");
		event.put("size", String.valueOf(resultCode));
		if (DebugFlags.enabled) {
			int eventCount = MonitorLogger.eventCount();
			int saveCount = MonitorLogger.saveCount();
			int getCount = MonitorLogger.getCount();
			int cacheCount = cache.size();
			Log.d("TagentManager", "event count " + eventCount + " save count " + saveCount + " get count " + getCount + "cache count " + cacheCount);
			if (saveCount >= getCount) {
				event.put("ev_cnt", String.valueOf(eventCount));
				event.put("sv_cnt", String.valueOf(saveCount));
				event.put("get_cnt", String.valueOf(getCount));
				event.put("cch_cnt", String.valueOf(cacheCount));
				MonitorLogger.log("upl_suc.log", eventCount + "," + saveCount + "," + getCount + "," + cacheCount);
			}
			// Writes the counter logs again, with the cache count and with 0 for the save and get
			// logs.
			MonitorLogger.logCount("on_event.log", cacheCount);
			MonitorLogger.logCount("save_file.log", 0);
			MonitorLogger.logCount("get_file.log", 0);
		}
		event.put("ev_ct", "monitor");
		event.put("ev_ac", "upSuc");
		// Sent through onEvent, so it is cached and uploaded like any other event, and only after
		// applyConfig.
		onEvent("monitor", event);
	}

	@Override
	public final String encrypt(String content) {
		// NO_WRAP keeps the output on one line. getBytes uses the platform default charset.
		return Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
	}

}
