package com.melranor.base2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.solsavio.channel.StubChannelPlugin;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.mobile.dialog.common.GrExitDialog;
import com.solsavio.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {

	/**
	 * Role payload in the game's JSON shape, also reused by StartTest; only roleName "hero" is
	 * checked here, as the plugin's first report.
	 */
	static final String ROLE = "{\"submitType\":\"EnterGame\",\"serverName\":\"s1\",\"roleName\":\"hero\",\"roleId\":\"r1\","
			+ "\"gold_ingot\":5,\"vip\":1,\"roleLevel\":3,\"rawset\":\"1\",\"roleCreateTime\":1,\"thirdUid\":\"t1\"}";
	/**
	 * Pay payload for Delegate.pay; with chargeResult set to "0" below, the test expects it to end
	 * in the failure toast.
	 */
	static final String PAY = "{\"haveCoin\":5,\"vipLevel\":1,\"order\":\"cp1\",\"name\":\"gem\",\"des\":\"d\",\"pId\":\"p1\",\"money\":6}";

	@Test
	public void channelLoginRoleDataPayLogoutAndExitGoThroughThePlugin() throws Exception {
		TestSupport.start();
		// Set after start(), because start() calls SdkServer.reset(), and before open(), so that
		// the SDK sees them during start-up.
		SdkServer.platformFlag = "0";
		SdkServer.chargeResult = "0";
		// The stub's report list and exit counter are static and outlive earlier tests, so they
		// are cleared before counting.
		StubChannelPlugin.reports.clear();
		StubChannelPlugin.exitCalls = 0;
		TestSupport.open();
		// Exactly one "init success" line is expected, so a second init during start-up would fail
		// this check.
		assertEquals(1, ShadowLog.getLogsForTag("solsavio").stream().filter(l -> l.msg.equals("init success")).count());

		Delegate.login("");
		TestSupport.settle();
		// The login message's data1 field is Base64 of a JSON object; after decoding it, its uid
		// and token must equal the SDK's current token.
		JSONObject login = new JSONObject(new String(Base64.decode(
				TestSupport.lastUnity(Delegate.kLoginOK).getString("data1"), Base64.DEFAULT)));
		assertEquals(GRSDK.getInstance().getUToken().getUserID(), login.getInt("uid"));
		// Guards against both sides being an unset 0, which would make the equality above pass.
		assertTrue(GRSDK.getInstance().getUToken().getUserID() != 0);
		assertEquals(GRSDK.getInstance().getUToken().getToken(), login.getString("token"));

		Delegate.submitRoleData(ROLE);
		TestSupport.settle();
		assertEquals("hero", StubChannelPlugin.reports.get(0).getRoleName());

		Delegate.pay(PAY);
		TestSupport.settle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		Delegate.exit();
		TestSupport.settle();
		assertEquals(1, StubChannelPlugin.exitCalls);
		// The exit is handled by the plugin, so the SDK's own exit dialog must not be the latest
		// one shown.
		assertFalse(ShadowDialog.getLatestDialog() instanceof GrExitDialog);

		Delegate.logout();
		TestSupport.settle();
		// Logout must be the most recent event Unity received.
		assertEquals(Delegate.kLogoutOK, TestSupport.unityEvents().get(TestSupport.unityEvents().size() - 1));
	}

	@Test
	public void withoutPluginInitFailsLoginStartsNothingAndPayFails() {
		TestSupport.start();
		SdkServer.platformFlag = "0";
		// Removing SOLSAVIO_PLUGIN after start() but before open() is what makes init report
		// "onResult:init fail".
		GRSDK.getInstance().developInfo.remove("SOLSAVIO_PLUGIN");
		TestSupport.open();
		assertTrue(ShadowLog.getLogsForTag("solsavio").stream().anyMatch(l -> l.msg.equals("onResult:init fail")));

		Delegate.login("");
		TestSupport.settle();
		// After the failed init, login sends nothing to Unity, not even a failure event.
		assertTrue(TestSupport.unityEvents().isEmpty());

		// Called directly on SolsavioPay with empty params, bypassing Delegate, and still expected
		// to end in the failure toast.
		SolsavioPay.getInstance().pay(new GRPayParams());
		TestSupport.settle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}
}
