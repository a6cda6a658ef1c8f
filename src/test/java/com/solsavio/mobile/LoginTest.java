package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melranor.base2020.Activity;
import com.melranor.base2020.Delegate;
import com.melranor.base2020.TestSupport;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.server.SdkServer;
import com.teldanex.proxy.classs.Bridge;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with an SDK account, from Delegate.login to the message Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static JSONObject loginInfo() throws Exception {
		// If no kLoginOK message arrived, lastUnity returns null and this line throws a
		// NullPointerException.
		String data = TestSupport.lastUnity(Delegate.kLoginOK).getString("data1");
		return new JSONObject(new String(Base64.decode(data, Base64.DEFAULT)));
	}

	/**
	 * Counts matching entries in the whole Unity event list, so repeated logins add up.
	 */
	static int count(String event) {
		int n = 0;
		for (String e : TestSupport.unityEvents()) {
			n += e.equals(event) ? 1 : 0;
		}
		return n;
	}

	/** Delegate.login up to the login dialog. */
	static Dialog openLoginDialog() {
		Delegate.login("");
		TestSupport.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Checks that the latest dialog is the login form and not a notice shown in front of it.
		assertNotNull(dialog.findViewById(R.id.gr_login_account));
		return dialog;
	}

	static void fill(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		TestSupport.settle();
	}

	/**
	 * Looks for a TextView among the decor's direct children whose text starts with the age-tip
	 * heading.
	 */
	static boolean ageTipShown(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			View v = decor.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("适龄提示")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loginFromDelegateReachesUnity() throws Exception {
		TestSupport.start();
		SdkServer.addAccount("player01", "secret01");
		// With a notice set, login first shows an AlertDialog that must be confirmed before the
		// login form appears.
		SdkServer.notice = "今晚维护";
		Activity activity = TestSupport.open();

		Delegate.login("");
		TestSupport.settle();
		assertTrue(ageTipShown(activity));
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		fill(dialog, R.id.gr_login_account, "player01");
		fill(dialog, R.id.gr_login_password, "secret01");
		click(dialog, R.id.gr_login_confirm);

		JSONObject info = loginInfo();
		int uid = GRSDK.getInstance().getUToken().getUserID();
		assertTrue(uid != 0);
		assertEquals(uid, info.getInt("uid"));
		assertEquals(GRSDK.getInstance().getUToken().getToken(), info.getString("token"));
		assertTrue(info.has("channel"));
		assertEquals("solsavio", info.getString("type"));
		assertEquals("android", info.getString("sdksub"));
		// The exact order is checked: the login message first, then one event for each of the
		// three ad codes, and nothing else.
		assertEquals(Arrays.asList(Delegate.kLoginOK, Delegate.kTTADCodeRefreshShop, Delegate.kTTADCodePVP,
				Delegate.kTTADCodeDoubleBox), TestSupport.unityEvents());
		assertFalse(dialog.isShowing());
		// The age tip is gone once login has finished.
		assertFalse(ageTipShown(activity));
		GrControlCenter center = GrControlCenter.getInstance();
		assertTrue(center.isLogin(activity));
		assertEquals("player01", center.getAccount(activity));
		assertEquals(uid + "", center.getUserID());
		assertNotNull(center.getSessionId(activity));
	}

	@Test
	public void registeredAccountLogsInAgainWithoutDialogUntilItsPasswordFails() {
		Activity activity = TestSupport.launch();
		TestSupport.login("newplayer", "secret01", true);
		assertEquals(1, count(Delegate.kLoginOK));
		// The number of dialogs shown so far, so that only dialogs opened by the next login are
		// inspected.
		int shown = ShadowDialog.getShownDialogs().size();

		Delegate.login("");
		TestSupport.settle();
		// The second login succeeds from the saved account without showing the login form.
		assertEquals(2, count(Delegate.kLoginOK));
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
			assertNull(d.findViewById(R.id.gr_login_account));
		}
		assertTrue(GrControlCenter.getInstance().isLogin(activity));

		// Changing the saved password makes the next automatic login fail with the wrong-password
		// toast and brings the form back.
		ImageUtils.setSharePreferences(activity, "solsavio_password", "changed1");
		Delegate.login("");
		TestSupport.settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gr_login_account));
	}

	@Test
	public void badInputAndWrongPasswordGiveMessageAndNoLogin() {
		TestSupport.launch();
		SdkServer.addAccount("player01", "secret01");
		Dialog dialog = openLoginDialog();
		// Each row is an account, a password and the expected toast: an empty account, a
		// three-character account and an empty password.
		String[][] cases = { { "", "secret01", "用户名不能为空" }, { "abc", "secret01", "用户名不能小于6个字符" },
				{ "player01", "", "密码不能为空" } };
		for (String[] c : cases) {
			fill(dialog, R.id.gr_login_account, c[0]);
			fill(dialog, R.id.gr_login_password, c[1]);
			click(dialog, R.id.gr_login_confirm);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(SdkServer.requests.contains("/user/login"));

		// The account field still holds "player01" from the last case, so only the password is
		// wrong here.
		fill(dialog, R.id.gr_login_password, "wrong001");
		click(dialog, R.id.gr_login_confirm);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(TestSupport.lastUnity(Delegate.kLoginOK));
	}

	@Test
	public void closingTheDialogCancelsLogin() {
		TestSupport.launch();
		Dialog dialog = openLoginDialog();
		click(dialog, R.id.gr_login_close);
		assertFalse(dialog.isShowing());
		assertEquals("取消登录成功", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.lastUnity(Delegate.kLoginOK));
	}

	@Test
	public void switchedAccountTokenIsReportedOnce() throws Exception {
		TestSupport.launch();
		TestSupport.login("player01", "secret01", true);
		// The switched account emits a logout to Unity and keeps the token "saved".
		Bridge.onSwitchAccount(new JSONObject().put("uid", 7).put("token", "saved"));
		assertEquals(Delegate.kLogoutOK, TestSupport.lastUnity(Delegate.kLogoutOK).getString("event"));
		int requests = SdkServer.requests.size();

		Delegate.login("");
		TestSupport.settle();
		assertEquals("saved", loginInfo().getString("token"));
		assertEquals(requests, SdkServer.requests.size());

		Delegate.login("");
		TestSupport.settle();
		// Only one login uses the saved token; the next one reports the SDK's own token again, for
		// three logins in all counting the registration.
		assertEquals(GRSDK.getInstance().getUToken().getToken(), loginInfo().getString("token"));
		assertEquals(3, count(Delegate.kLoginOK));
	}

	@Test
	public void refusedPlayShowsTheServersMessage() {
		TestSupport.launch();
		// Both flags are set before login; the refusal is expected as an AlertDialog whose message
		// contains 防沉迷.
		SdkServer.checkVerified = 1;
		SdkServer.refusePlay = true;
		TestSupport.login("player01", "secret01", true);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("防沉迷"));
	}

	@Test
	public void refusedVerificationEndsTheWaitAndTellsUnity() {
		TestSupport.launch();
		SdkServer.refuseVerify = true;
		TestSupport.login("player01", "secret01", true);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(Delegate.kLoginFail), TestSupport.unityEvents());
		// The failed verification must also close the progress dialog.
		assertFalse(TestSupport.spinning());
	}

	@Test
	public void unreadableDeviceIdStillOpensTheLoginDialog() {
		TestSupport.launch();
		// Reading the device id is denied after launch, and the login form must still open with no
		// progress dialog left showing.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		openLoginDialog();
		assertFalse(TestSupport.spinning());
	}

	@Test
	public void bridgeEventsReachUnity() {
		TestSupport.launch();
		// Bridge calls reach Unity directly, each as one event, in call order.
		Bridge.onLoginCancle();
		Bridge.onLoginFail();
		Bridge.onExit(true);
		assertEquals(Arrays.asList(Delegate.kLoginCancle, Delegate.kLoginFail, Delegate.kExitYourSelfTip),
				TestSupport.unityEvents());
	}
}
