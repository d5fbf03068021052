package com.zhengchong.zcgamesdk.minterface;

import com.zhengchong.zcgamesdk.model.SubAccount;

/** Stand-in: the channel SDK's callbacks, as the container implements them. */
public interface ZCSDKEventReceiver {
	void onZCInitSuccess();
	void onZCInitFailed(String reason);
	void onZCLoginSuccess(SubAccount account);
	void onZCLoginFailed(String reason);
	void onZCLoginCancel(String errMsg);
	void onZCLogoutSuccess();
	void onZCPaySuccess();
	void onZCPayFailed(String reason);
	void onZCPayCancel();
	void onZCSDKExit();
}
