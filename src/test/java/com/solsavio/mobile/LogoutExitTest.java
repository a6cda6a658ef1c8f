package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.melranor.base2020.Activity;
import com.melranor.base2020.Delegate;
import com.melranor.base2020.TestSupport;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.common.GrExitDialog;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.server.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logout and exit for an SDK account. */
@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest {

	static List<String> behaviors() {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> b : SdkServer.behaviors) {
			ids.add(b.get("sdk_action_id"));
		}
		return ids;
	}

	static Activity loggedIn() {
		Activity activity = TestSupport.launch();
		TestSupport.login("player01", "secret01", true);
		assertTrue(GrControlCenter.getInstance().isLogin(activity));
		return activity;
	}

	static Dialog exitDialog() {
		Delegate.exit();
		TestSupport.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GrExitDialog && dialog.isShowing());
		assertTrue(behaviors().contains("44"));
		return dialog;
	}

	@Test
	public void logoutFromDelegateReachesUnity() {
		Activity activity = loggedIn();
		Delegate.logout();
		TestSupport.settle();

		assertEquals(Delegate.kLogoutOK, TestSupport.unityEvents().get(TestSupport.unityEvents().size() - 1));
		assertTrue(SdkServer.requests.contains("/user/logout"));
		assertFalse(GrControlCenter.getInstance().isLogin(activity));
		assertFalse(ImageUtils.getStringKeyForBoolValue(activity, "solsavio_login"));

		Delegate.login("");
		TestSupport.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.gr_login_account) != null);
	}

	@Test
	public void confirmedExitReachesUnity() {
		Activity activity = loggedIn();
		Dialog dialog = exitDialog();
		dialog.findViewById(R.id.gr_exit_confirm).performClick();
		TestSupport.settle();

		assertFalse(dialog.isShowing());
		assertTrue(behaviors().contains("48"));
		assertFalse(GrControlCenter.getInstance().isLogin(activity));
		assertEquals(Delegate.kExit, TestSupport.unityEvents().get(TestSupport.unityEvents().size() - 1));
	}

	@Test
	public void cancelledExitOnlyClosesTheDialog() {
		loggedIn();
		Dialog dialog = exitDialog();
		dialog.findViewById(R.id.gr_exit_cancel).performClick();
		TestSupport.settle();

		assertFalse(dialog.isShowing());
		assertFalse(behaviors().contains("48"));
		assertNull(TestSupport.lastUnity(Delegate.kExit));
	}
}
