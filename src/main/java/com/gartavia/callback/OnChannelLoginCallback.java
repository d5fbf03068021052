/*
 * Receives the login outcome, with a message, a description and a code on failure, and notices of
 * logout.
 */
package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

public interface OnChannelLoginCallback {
	void onLoginSuccess(ChannelUserInfo userInfo);
	void onLoginFailed(String msg, String desc, String code);
	void onLogoutSuccess(String msg);
}
