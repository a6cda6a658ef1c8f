/*
 * Robolectric tests of app start-up. They check that the ad SDK and the SDK are initialised, that
 * server settings are stored in shared preferences, and that a battery broadcast is recorded.
 * Further tests cover an ad config without a PVP code, an unreachable server, and role data sent
 * before any login. The helper logged scans Robolectric's captured log for the "solsavio" tag.
 */
package com.melranor.base2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Returns true on the first entry under tag "solsavio" whose message equals the argument
	 * exactly, and false when none match or nothing was logged.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("solsavio")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startInitsAdSdkAndSdkAndStoresServerSettings() {
		Activity activity = TestSupport.launch();

		// The ad SDK's app id and name come from the config that Application reads at start-up.
		assertEquals("5001234", TTAdSdk.getConfig().getAppId());
		assertEquals("base2020", TTAdSdk.getConfig().getAppName());
		assertEquals("945002", Activity.AdCodePVP);
		assertTrue(logged("init success"));
		// SOLSAVIO_CHANNELID is 0 in the manifest.
		assertEquals("67", GrBaseInfo.gChannelId);
		assertFalse(ImageUtils.getStringKeyForValue(activity, "solsavio_kfaddress_phonenum").isEmpty());
		assertTrue(ImageUtils.getStringKeyForValue(activity, "solsavio_kfaddress_url").startsWith("http://127.0.0.1"));
		assertEquals(10, ImageUtils.getIntKeyForValue(activity, "solsavio_coin_rate"));

		// After settle(), the broadcast's EXTRA_LEVEL of 77 must be stored as
		// solsavio_phone_battery.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 77));
		TestSupport.settle();
		assertEquals(77, ImageUtils.getIntKeyForValue(activity, "solsavio_phone_battery"));
	}

	@Test
	public void adConfigWithoutCodePVPLeavesAdCodesEmptyAndStillInitsAdSdk() {
		// These ad codes are static and keep values from earlier tests, so they are cleared before
		// onCreate runs.
		Activity.AdCodeRefreshShop = "";
		Activity.AdCodePVP = "";
		Activity.AdCodeDoubleBox = "";
		// The anonymous Application replaces the asset read with a config that has refresh-shop
		// and double-box codes but no codePVP.
		new Application() {
			@Override
			public String GetAssetsTxtString(String fileName) {
				return "{\"appId\":\"777\",\"appName\":\"g\",\"codeRefreshShop\":\"1\",\"codeDoubleBox\":\"3\"}";
			}
		}.onCreate();

		assertEquals("777", TTAdSdk.getConfig().getAppId());
		// All three codes stay empty, even though two of them are present in the config, while the
		// ad SDK still takes appId "777".
		assertEquals("", Activity.AdCodeRefreshShop);
		assertEquals("", Activity.AdCodePVP);
		assertEquals("", Activity.AdCodeDoubleBox);
	}

	@Test
	public void unreachableServerShowsNetworkErrorWithoutCrash() {
		TestSupport.start();
		// Set after start() but before open(), so start-up talks to an address the test expects to
		// fail.
		GRSDK.getInstance().domainInfo = "http://127.0.0.1:9";
		Activity activity = TestSupport.open();

		assertEquals(activity.getString(R.string.gr_network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(logged("init success"));
		// After the failed request, solsavio_kfaddress_state reads 1.
		assertEquals(1, ImageUtils.getIntKeyForValue(activity, "solsavio_kfaddress_state"));
	}

	@Test
	public void roleDataBeforeLoginIsReportedAsNologin() throws Exception {
		TestSupport.launch();
		Delegate.submitRoleData(ChannelPluginTest.ROLE);
		TestSupport.settle();
		assertEquals("nologin", SdkServer.roles.get(0).get("user_id"));
	}
}
