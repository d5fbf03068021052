/*
 * Measures how long the app's activities stay in the foreground and hands the totals to a
 * reporter. Each resumed activity gets a record keyed by its hashCode that holds a start
 * timestamp. A pause closes that record, adds the elapsed time to totalDuration and appends a
 * "name:duration:firstSeen|" entry to usageLog. A timer callback splits the current activity's
 * record so its time so far is counted, then reports and clears the session. Tracking begins with
 * the first created activity and ends, with a final report and full reset, when the last activity
 * is destroyed.
 */
package com.elsavia.service.detect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.LogUtil;

/**
 * 前台时间跟踪器
 * 根据Activity的resume/pause记录App的前台时间
 */
public final class ForegroundTimeTracker 
					implements Application.ActivityLifecycleCallbacks
							,DeviceInfoCollector.CollectorCallback
							,TimerHandler.TimerCallback{

	private Context appContext; // 应用程序Context
	private DeviceInfoCollector deviceCollector; // 设备监测器
	/**
	 * Created-minus-destroyed activity count. It goes from 0 to 1 to start tracking, and back to 0
	 * to stop it.
	 */
	public int activityCount = 0; // 活动个数
	private long totalDuration; // 累计时长
	/**
	 * Set once per tracking run and kept across reported sessions. resetAll puts it back to 0 so
	 * the next run records a new timestamp.
	 */
	private long startTime = 0; // App启动时间戳(以第一次开始跟踪的时间算)
	private StringBuffer usageLog; // 时长使用日志
	/**
	 * A later resume with the same hashCode replaces the earlier entry.
	 */
	private SparseArray<ActivityRecord> activityRecords = new SparseArray<ActivityRecord>(); // 以Activity的hashCode记录各个Activity的时间数据
	/**
	 * Set on each resume and read by onTimeout to pick the record to split.
	 */
	public volatile int currentActivityHash = 0; // 当前Activity的hashCode
	public TimerHandler timer; // 定时器
	public ForegroundReporter reporter; // 跟踪器回调接口
	private volatile boolean started = false;
	
	/**
	 * 构造器
	 * @param host 应用程序Application
	 */
	public ForegroundTimeTracker(Application host) {
		appContext = host.getApplicationContext();
		deviceCollector = new DeviceInfoCollector(appContext);
		timer = new TimerHandler(Looper.getMainLooper(), this);
		
		// 注册Activity生命周期回调
		host.registerActivityLifecycleCallbacks(this);

		// Starts with no records, an empty session and startTime 0, so the first onActivityCreated
		// begins a new run.
		resetAll();
	}
	
	/**
	 * 重置所有设定为初始状态
	 */
	private void resetAll() {
		currentActivityHash = 0;
		activityRecords.clear();
		// Clears only the totals and the log. The open activity records stay, so a report does not
		// lose running activities.
		resetSession();
		started = false;
		startTime = 0;
	}

	/**
	 * 重置会话
	 */
	private void resetSession() {
		totalDuration = 0;
		usageLog = new StringBuffer();
	}

	/**
	 *  report回调数据
	 */
	private void reportSession() {
		// Nothing is sent without a reporter or with zero accumulated time. The session is still
		// reset on the next line in both cases.
		if(reporter != null && totalDuration>0) {
			reporter.report(totalDuration, startTime, usageLog.toString());
		}
		resetSession();
	}
	
	/**
	 * 关闭activityRecord,统一处理方式
	 * @return true关闭的activity是idHash对应的activity,否则false
	 */
	public final boolean closeActivityRecord(int idHash, boolean resume) {
		boolean result = false;
		long now = System.currentTimeMillis();
		ActivityRecord rec = activityRecords.get(idHash);
		// The record must exist and must have started strictly before now. A record opened in the
		// same millisecond stays open and false is returned. Example: startTime 1000 and now 61000
		// add 60000 to totalDuration and log "name:60000:1000|".
		if(rec != null && rec.startTime<now) {
			activityRecords.remove(idHash);
			result = true;
			// 从当前时间重新开始计时
			if(resume) {
				// Re-opens the record at now with restartCount+1 and the same firstSeenTime. The
				// next close then counts only the time since this split.
				activityRecords.append(idHash, new ActivityRecord(
						rec.name, rec.restartCount+1, rec.firstSeenTime, now));
			}
			
			// 计算总duration
			final long duration = now - rec.startTime;
			totalDuration += duration;
			usageLog.append(rec.name)
				.append(":")
				.append(duration)
				.append(":")
				.append(rec.firstSeenTime)
				.append("|");
		}
		return result;
	}
	

	/* ================ 生命周期回调 ================= */

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Only the first created activity of a run tries to start tracking. Later ones just
		// increment the count.
		if(activityCount==0) {
			tryStartTracking(true);
		}
		activityCount++;
		LogUtil.logDefault("onActivityCreated: " + activityCount);
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		// 不记录,计时使用resume/pause
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		final long now = System.currentTimeMillis();
		currentActivityHash = activity.hashCode();
		// Every resume opens a fresh record with restartCount 0 and firstSeenTime and startTime
		// both now.
		activityRecords.append(currentActivityHash, new ActivityRecord(
				activity.getClass().getName(), 
				0, // 重开次数
				now, // 首次见到的时间
				now)
		);
		// 定时器未运行时启动
		if (!timer.running) {
			LogUtil.log("TimerHandler", "start");
			// The flag is set before the delayed message is sent, so repeated resumes do not queue
			// a second timer message.
			timer.running = true;
			timer.sendEmptyMessageDelayed(1, timer.interval);
		}
		LogUtil.logDefault("onActivityResumed: " + activityRecords.size());
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		// Passing false removes the record without re-opening it, so paused time is not counted.
		closeActivityRecord(activity.hashCode(), false);
		LogUtil.logDefault("onActivityPaused: " + activityRecords.size());
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		// 不记录
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		// 不记录
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		activityCount--;
		if(activityCount==0) {
			// When the count returns to 0, any time already closed is reported and all state is
			// reset.
			stopTracking();
		}
		LogUtil.logDefault("onActivityDestroyed: " + activityCount);
	}

	
	// =========== 设备回调 ===========
	
	@Override
	public final void onDeviceCheck(long dur, boolean screen, boolean sim) {
		if(reporter!=null) {
			reporter.check(dur, screen, sim);
		}
	}

	// =========== 定时器回调 ===========

	@Override
	public final void onTimeout() {
		// A false result, for example when the current activity is already paused and has no
		// record, stops the timer. The session is reported either way.
		if(!closeActivityRecord(currentActivityHash, true)) {
			// 当前活动记录未能关闭时停止定时器
			timer.stop();
		}
		reportSession();
	}

	
	// ============== 内部使用 ==============
	
	public final void stopTracking() {
		// The timer stops first so no timeout can run between the final report and the reset.
		timer.stop();
		reportSession();
		resetAll();
	}
	
	/**
	 * 尝试启动跟踪
	 * @param newSession 为true时需要电话状态权限才会启动
	 */
	final void tryStartTracking(boolean newSession) {
		if(!started) {
			// startTime is kept even when the permission check fails, so a later successful start
			// uses the original timestamp.
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}

			// android6.0以上检查电话状态权限
			if (!newSession || hasPhoneStatePermission()) {
				started = true;
				deviceCollector.collect(startTime, this);
			}
		}
	}

	private boolean hasPhoneStatePermission() {
		// Below Android 6.0 no runtime grant is needed, so the check passes.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M 
				|| appContext.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
					== PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * Timing data for one activity. startTime moves forward at each split, while firstSeenTime
	 * keeps the time of the resume that created the first record.
	 */
	final class ActivityRecord {
		
		public ActivityRecord(String name, int restartCount, long firstSeenTime, long startTime) {
			this.name = name;
			this.restartCount = restartCount;
			this.firstSeenTime = firstSeenTime;
			this.startTime = startTime; 
		}
		
		
		/**
		 * 活动名称
		 */
		String name;
		
		
		/**
		 * 重开次数
		 */
		int restartCount;
		
		
		/**
		 * 首次见到活动的时间
		 */
		long firstSeenTime;
		
		/**
		 * 最近一次打开的开始时间
		 */
		long startTime;
	}
}
