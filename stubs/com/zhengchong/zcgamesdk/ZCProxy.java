package com.zhengchong.zcgamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.zhengchong.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.zhengchong.zcgamesdk.model.GameRoleInfo;
import com.zhengchong.zcgamesdk.model.PayInfo;
import com.zhengchong.zcgamesdk.model.SubAccount;

/**
 * Stand-in for the channel's sign-in and pay SDK, which can't be had here: signs in the account put into
 * account beforehand, answers pay unpaid unless a test sets payPaid, asks to confirm an exit, logs the rest.
 */
public final class ZCProxy {
	private static final String TAG = "ZCProxy";
	public static SubAccount account;
	public static SubAccount signedIn;
	public static boolean payPaid;
	public static PayInfo lastPay;
	public static GameRoleInfo lastRole;
	private static ZCSDKEventReceiver receiver;

	public static void setEnforceAuth(boolean enforce) {
	}

	public static void init(Activity activity, String appId, String appKey, int orientation, ZCSDKEventReceiver eventReceiver) {
		receiver = eventReceiver;
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			receiver.onZCInitFailed("no app id or app key");
		} else {
			receiver.onZCInitSuccess();
		}
	}

	public static void startLogin(Activity activity) {
		if (account == null) {
			receiver.onZCLoginCancel("login cancelled");
		} else {
			signedIn = account;
			receiver.onZCLoginSuccess(account);
		}
	}

	public static void exitLogin(Activity activity) {
		signedIn = null;
	}

	public static void startPay(Activity activity, PayInfo info) {
		lastPay = info;
		if (payPaid) {
			receiver.onZCPaySuccess();
		} else {
			receiver.onZCPayFailed("unpaid");
		}
	}

	public static void reportRoleInfo(Activity activity, GameRoleInfo info) {
		lastRole = info;
	}

	public static void exitApp(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton(android.R.string.ok, (dialog, which) -> receiver.onZCSDKExit())
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void onZCBackPressed(Activity activity) {
		exitApp(activity);
	}

	public static void onZCResume() { Log.d(TAG, "onZCResume"); }
	public static void onZCPause() { Log.d(TAG, "onZCPause"); }
	public static void onZCStop() { Log.d(TAG, "onZCStop"); }
	public static void onZCRestart() { Log.d(TAG, "onZCRestart"); }
	public static void onZCDestroy() { Log.d(TAG, "onZCDestroy"); }

	public static void onZCRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "onZCRequestPermissionsResult " + requestCode);
	}
}
