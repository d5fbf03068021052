package com.zennotro.sbcqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zhengchong.zcgamesdk.ZCProxy;
import com.zhengchong.zcgamesdk.model.SubAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
	@Test
	public void launchCreatesThePartsThenInitsAndLogsIn() {
		ZCProxy.account = new SubAccount("u1", "player");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.tagent);
		assertNotNull(app.tracker);
		assertNotNull(activity.container);
		assertEquals("u1", activity.user.getChannel_userid());
		System.out.println("ANDROID_ID=" + android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
	}
}
