/*
 * Host screen that creates the channel container, starts init, and logs in once init succeeds,
 * keeping the logged-in user until logout. Each lifecycle, back, intent, result and permission
 * event is relayed to the container, after the framework call where one is made, so the container
 * sees events in the order the Activity does.
 */
package com.zennotro.sbcqm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.container.JuHeSdkContainer_ZennoTro;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;

public class MainActivity extends Activity implements OnChannelLoginCallback, OnInitCallBack {
	public JuHeSdkContainer_ZennoTro container;
	public ChannelUserInfo user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so the shared current Activity is this one before the container's onCreate
		// and init run.
		JuHeSdk.getInstance().setCurrentActivity(this);
		container = new JuHeSdkContainer_ZennoTro();
		container.onCreate(this);
		// This Activity is both the init callback and the login callback; onInitSuccess chains
		// straight into login.
		container.doChannelInit(this, this);
	}

	@Override
	public void onInitSuccess(String msg) {
		// Login starts only from here, so when init fails, user stays null.
		container.doChannelLogin(this);
	}

	@Override
	public void onInitFailed(String msg) {
		Log.d("MainActivity", "init failed " + msg);
	}

	@Override
	public void onLoginSuccess(ChannelUserInfo userInfo) {
		// Holds the last successful login and is reset to null on logout.
		user = userInfo;
		Log.d("MainActivity", "login success " + userInfo.getChannel_userid());
	}

	@Override
	public void onLoginFailed(String msg, String desc, String code) {
		Log.d("MainActivity", "login failed " + msg);
	}

	@Override
	public void onLogoutSuccess(String msg) {
		user = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		container.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		container.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		container.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		container.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		container.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		container.onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so whether the screen closes is left to the
		// container.
		container.onBackPressed(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		container.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		container.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		container.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
