/*
 * Robolectric tests of MainActivity and its container, with an account preset on ZCProxy before
 * each launch. The test class acts as the logout and pay callback and keeps the last message in
 * last. The container's effects are checked through the ZCProxy fields the tests read and through
 * the captured log.
 */
package com.zennotro.sbcqm;

import static org.junit.Assert.*;

import android.app.Activity;

import com.gartavia.callback.*;
import com.gartavia.container.JuHeSdkContainer_ZennoTro;
import com.gartavia.utils.*;
import com.zhengchong.zcgamesdk.ZCProxy;
import com.zhengchong.zcgamesdk.model.SubAccount;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements OnLogoutCallBack, OnPayCallBack {
	private MainActivity activity;
	private JuHeSdkContainer_ZennoTro container;
	private String last;

	public void onLogoutSuccess(String msg) { last = msg; }
	public void onPaySuccess(String msg) { last = msg; }
	public void onPayFailed(String msg, String desc, String code) { last = "failed " + msg; }

	@Before
	public void launch() {
		// Set before launch, because login runs during setup by way of init success.
		ZCProxy.account = new SubAccount("u1", "player");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		container = activity.container;
	}

	@Test
	public void launchCreatesThePartsAndInitReadsTheAssetsThenLogsIn() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.tagent);
		assertNotNull(app.tracker);
		ChannelUserInfo user = activity.user;
		// After login, the user ID and token are both expected to be the account's first value and
		// the name its second value.
		assertEquals("u1 u1 player", user.getChannel_userid() + " " + user.getChannel_token() + " " + user.getChannel_username());
	}

	@Test
	public void failedInitAndCancelledLoginAreReported() {
		// With no account, login is expected to fail as cancelled; init with a bare Activity is
		// expected to fail for lack of an app ID or key.
		ZCProxy.account = null;
		container.doChannelLogin(activity);
		container.doChannelInit(new Activity(), activity);
		// Index 0 holds the login success logged during launch, so the two failures follow at 1
		// and 2.
		assertEquals("login failed login cancelled", ShadowLog.getLogsForTag("MainActivity").get(1).msg);
		assertEquals("init failed no app id or app key", ShadowLog.getLogsForTag("MainActivity").get(2).msg);
	}

	@Test
	public void logoutAndSwitchAccountSignOut() {
		container.doChannelLogout(this);
		assertNull(ZCProxy.signedIn);
		container.doChannelLogin(activity);
		container.doChannelSwitchAccount(this);
		assertNull(ZCProxy.signedIn);
		assertEquals("logoutsuccess", last);
	}

	@Test
	public void submitGameDataReachesTheChannel() {
		container.doChannelSubmitGameData(new JuHeGameData("r1", "hero", "s1", "zone1", "7"), JuHeConstants.JUHE_DATA_ROLE_LOGIN);
		assertEquals("hero SBCQM", ZCProxy.lastRole.role + " " + ZCProxy.lastRole.game_name);
	}

	@Test
	public void payTakesOrderAndRoleAndAnswersUnpaid() {
		// Submits a role first, because the pay request is expected to carry the last role name.
		submitGameDataReachesTheChannel();
		container.doChannelPay(new JuHePayInfo("o1", "6", "p1", "gems"), this);
		assertEquals("failed unpaid", last);
		assertEquals("o1 hero", ZCProxy.lastPay.order + " " + ZCProxy.lastPay.role);
		assertTrue(ZCProxy.lastPay.callback.endsWith("/package_id/2001"));
		// payPaid switches the expected outcome to success and is reset so later tests see unpaid.
		ZCProxy.payPaid = true;
		container.doChannelPay(new JuHePayInfo("o2", "6", "p1", "gems"), this);
		ZCProxy.payPaid = false;
		assertEquals("pay success", last);
	}

	@Test
	public void exitAsksToConfirm() {
		container.doChannelAppExit(null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void lifecycleReachesTheChannelOnlyAfterInit() {
		ShadowLog.clear();
		// A container that never ran onCreate or init is expected to log nothing on pause, while
		// the launched one logs once for each relayed call.
		new JuHeSdkContainer_ZennoTro().onPause(activity);
		assertTrue(ShadowLog.getLogsForTag("ZCProxy").isEmpty());
		container.onPause(activity);
		container.onRequestPermissionsResult(1, new String[0], new int[0]);
		assertEquals(2, ShadowLog.getLogsForTag("ZCProxy").size());
	}
}
