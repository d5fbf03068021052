/*
 * Adapts the ZCProxy channel SDK to the IContainer interface. doChannelInit reads the app id and
 * key from channel_config.xml and the orientation from juhe_config.xml. It then registers one
 * event receiver whose callbacks forward to the login and pay callbacks stored by the latest
 * doChannelLogin and doChannelPay. Role data stored by doChannelSubmitGameData fills the zone and
 * role fields of later payments. Lifecycle methods forward to ZCProxy only once init has started,
 * and the activity field set by onCreate or init is used for every proxy call.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeXmlTools;
import com.zhengchong.zcgamesdk.ZCProxy;
import com.zhengchong.zcgamesdk.minterface.ZCSDKEventReceiver;
import com.zhengchong.zcgamesdk.model.GameRoleInfo;
import com.zhengchong.zcgamesdk.model.PayInfo;
import com.zhengchong.zcgamesdk.model.SubAccount;

public class JuHeSdkContainer_ZennoTro implements IContainer{

	
	private Activity activity;
	private int orientation;
	/**
	 * Set before ZCProxy.init is called and never cleared, so lifecycle forwarding continues even
	 * if init reports failure.
	 */
	private boolean startInit = false;
	private String juhe_orderId;
	private String juhe_price;
	private String appid;
	private String appkey;
	private OnChannelLoginCallback lcb;
	private String userid_ZennoTro;
	private String username_ZennoTro;
	private String accessToken;
	private OnPayCallBack pcb;
	private String server_id;
	private String role_id;
	private String server_name;
	private String role_name;
	private String role_level;
	
	@Override
	public String getChannelSdkVersion() {
		return "V1.5.0";
	}

	
	@Override
	public void doChannelInit(Activity activity,final OnInitCallBack icb) {
		this.activity = activity;
		Log.d("kxd", "do ZennoTro init");
		startInit =true;
		appid  =  JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "CHANNEL_ZennoTro_APPID");
		appkey =  JuHeXmlTools.readXmlMsg(activity, "channel_config.xml", "CHANNEL_ZennoTro_APPKEY");					
		String landscape = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml",
				"JuHe_Landscape");
		// Only the exact text "false" selects orientation 1; any other value gives 0.
		if (landscape.equals("false")) {
			orientation = 1;
		} else {
			orientation = 0;
		}
		// Called before init so the setting applies when the SDK starts.
		ZCProxy.setEnforceAuth(false);
		ZCProxy.init(activity, appid, appkey, orientation, new ZCSDKEventReceiver() {
			@Override
			public void onZCInitSuccess() {
				icb.onInitSuccess(null);
				
			}
			@Override
			public void onZCLogoutSuccess() {
				// SDK logout is reported through the login callback stored by doChannelLogin.
				lcb.onLogoutSuccess("logout success");
				
			}
			
			@Override
			public void onZCLoginSuccess(SubAccount account) {
				userid_ZennoTro = account.getId();
				// The account id serves as both user id and token, and the device id field gets a
				// fixed string.
				accessToken = account.getId();
				username_ZennoTro = account.getName();				
				ChannelUserInfo cui = new ChannelUserInfo();
				cui.setChannel_deviceid("KePansdk");
				cui.setChannel_token(accessToken);
				cui.setChannel_userid(userid_ZennoTro);
				cui.setChannel_username(username_ZennoTro);
				lcb.onLoginSuccess(cui);
				
			}
			@Override
			public void onZCLoginFailed(String reason) {
				lcb.onLoginFailed(reason, "KePansdk login failed","-1");
			}
			
			@Override
			public void onZCLoginCancel(String errMsg) {
				// A cancelled login is reported like a failure, with code "-1".
				lcb.onLoginFailed(errMsg, "KePansdk login failed","-1");				
			}
			
			@Override
			public void onZCInitFailed(String reason) {
				icb.onInitFailed(reason);
			}
			@Override
			public void onZCPaySuccess() {
				pcb.onPaySuccess("pay success");				
			}
			@Override
			public void onZCPayFailed(String reason) {
				pcb.onPayFailed(reason, reason,"");			
			}
			@Override
			public void onZCSDKExit() {
				// SDK exit finishes the activity, then kills the process and exits the VM.
				activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			@Override
			public void onZCPayCancel() {
				// A cancelled payment is reported as a failure, with "payment cancelled" as both
				// messages and an empty code.
				pcb.onPayFailed("已取消支付", "已取消支付", "");
				
			}
		});
		
	}

	
	@Override
	public void doChannelLogin(OnChannelLoginCallback lcb) {
		Log.d("kxd", "do ZennoTro login");
		// Kept for the receiver registered in doChannelInit, which reports every later login
		// result through it.
		this.lcb = lcb;	
		ZCProxy.startLogin(activity);
	}


	
	@Override
	public void doChannelSwitchAccount(final OnLogoutCallBack logoutcb) {
		ZCProxy.exitLogin(activity);
		// Success is reported right after exitLogin, without waiting for an SDK event.
		logoutcb.onLogoutSuccess("logoutsuccess");
		
	}


	
	@Override
	public void doChannelLogout(OnLogoutCallBack logoutcb) {
		Log.d("kxd", "do ZennoTro logout");
		ZCProxy.exitLogin(activity);
		logoutcb.onLogoutSuccess("logoutsuccess");
	

	}

	
	@Override
	public void doChannelShowGameCenter() {
			
	}

	
	@Override
	public void doChannelShowFloat() {
		Log.d("kxd", "do ZennoTro ShowFloat");
	}

	
	@Override
	public void doChannelShowFloat(Activity act) {
		Log.d("kxd", "do ZennoTro ShowFloat");
	}

	
	@Override
	public void doChannelHideFloat() {
		Log.d("kxd", "do ZennoTro HideFloat");

	}

	
	@Override
	public void doChannelPay(JuHePayInfo jhpayInfo,OnPayCallBack cb) {
		Log.d("kxd", "do ZennoTro Pay");
		// Replaced on every pay call, so results go to the most recent caller.
		this.pcb =cb;
		String package_id = JuHeXmlTools
				.readXmlMsg(activity, "juhe_config.xml",
						"JuHe_Package_Id");
		PayInfo info  = new PayInfo();
		// Zone and role come from the last doChannelSubmitGameData and stay null if none was
		// submitted.
		info.setZone(server_name);
		info.setZone_id(server_id);
		info.setRole(role_name);
		info.setRole_id(role_id);
		info.setOrder(jhpayInfo.getJuHeOrderId());
		info.setOrder_amount(jhpayInfo.getProductPrice());
		info.setProduct_id(jhpayInfo.getProductId());
		info.setProduct_name(jhpayInfo.getProductName());
		// The quantity is fixed at 1 and the amount is the product price.
		info.setProduct_quantity("1");
		// The server callback path ends with the package id from juhe_config.xml.
		info.setCallback("https://api.example/Api/Callback/pay/platform/Zennotro/package_id/"+package_id);
		ZCProxy.startPay(activity, info);		

	}

	
	@Override
	public void doChannelSubmitGameData(JuHeGameData gameData, String dataType) {
		Log.d("kxd", "do ZennoTro SubmitGameData " + dataType);
		// Stored for doChannelPay as well as reported here.
		this.role_id = gameData.getRoleId();
		this.role_name = gameData.getRoleName();
		this.server_id = gameData.getServerId();
		this.server_name = gameData.getServerName();
		this.role_level = gameData.getRoleLevel();
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setRole(role_name);
		roleInfo.setRole_id(role_id);
		roleInfo.setGame_name(JuHeUtils.getAppName(activity));
		roleInfo.setZone(server_name);
		roleInfo.setZone_id(server_id);
		roleInfo.setRole_level(role_level);
		roleInfo.setBalance("");
		ZCProxy.reportRoleInfo(activity, roleInfo);	
		// Every data type is reported the same way, because all these branches are empty.
		if (dataType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {

		} else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {
		} else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
			
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    
		
	}


	
	@Override
	public void onBackPressed(Activity activity) {
		// Before doChannelInit this and the other lifecycle forwards do nothing.
		if(startInit){
		ZCProxy.onZCBackPressed(activity);
		}
	}

	
	@Override
	public void onDestroy(Activity activity) {
		if(startInit){
		ZCProxy.onZCDestroy();
		}
	}

	
	@Override
	public void onNewIntent(Intent intent) {
	}

	
	@Override
	public void onPause(Activity activity) {
		if(startInit){
			ZCProxy.onZCPause();
			}
	}

	
	@Override
	public void onRestart(Activity activity) {
		if(startInit){
			ZCProxy.onZCRestart();
			}
	}

	
	@Override
	public void onResume(Activity activity) {
		if(startInit){
			ZCProxy.onZCResume();
			}
		}	
	

	
	@Override
	public void onStart(Activity activity) {
		
	}

	
	@Override
	public void onStop(Activity activity) {
		if(startInit){
			ZCProxy.onZCStop();
			}
		
	}

	
	@Override
	public void onCreate(Activity activity) {
		// Gives the proxy calls an activity even before doChannelInit runs.
		this.activity = activity;
		
	}

	
	@Override
	public void doChannelAppExit(final OnAppExitCallBack exit) {
	    // The passed callback is not invoked here. Exit ends through onZCSDKExit in the receiver.
	    ZCProxy.exitApp(activity);
	
		
	}

	
	@Override
	public void doChannelShiMing(int flag, OnShiMingCallBack smcb) {
			
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("kxd","channel onRequestPermissionsResult");
		if(startInit){
			// Permission results reach the SDK only after init has started.
			ZCProxy.onZCRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		
	}
}
