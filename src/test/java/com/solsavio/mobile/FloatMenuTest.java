package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melranor.base2020.Activity;
import com.melranor.base2020.Delegate;
import com.melranor.base2020.TestSupport;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.dialog.GrKeFuDialog;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.widget.view.GrGiftDialog;
import com.solsavio.mobile.widget.view.GrHomeDialog;
import com.solsavio.mobile.widget.view.GrMsgDialog;
import com.solsavio.mobile.widget.view.GrOnlineServiceDialog;
import com.solsavio.server.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The float view after login, its menu and the menu's entries. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

	/**
	 * Clicks the entry, waits for settle(), and takes the most recent dialog; the test fails
	 * unless that dialog has the given type and is showing.
	 */
	static Dialog open(View entry, Class<?> type) {
		entry.performClick();
		TestSupport.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(type.isInstance(dialog) && dialog.isShowing());
		return dialog;
	}

	static String page(Dialog dialog) {
		// Each page dialog is read through the WebView with id gr_webview_register_agreement, and
		// this returns the last URL loaded into it.
		return shadowOf((WebView) dialog.findViewById(R.id.gr_webview_register_agreement)).getLastLoadedUrl();
	}

	/** The float view over the game's window, or null. */
	static View floatView(Activity activity) {
		// Only the decor view's direct children are searched; an ImageView counts as the float
		// view when its drawable was made from R.drawable.gr_float_view.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			View view = decor.getChildAt(i);
			if (view instanceof ImageView && shadowOf(((ImageView) view).getDrawable())
					.getCreatedFromResId() == R.drawable.gr_float_view) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void loginShowsFloatViewWhoseMenuOpensEachEntry() {
		SdkServer server = TestSupport.start();
		Activity activity = TestSupport.open();
		// There is no float view before login.
		assertNull(floatView(activity));
		TestSupport.login("player01", "secret01", true);
		View floatView = floatView(activity);

		Dialog menu = open(floatView, GrFloatMenuDialog.class);
		String user = "?uid=" + GrBaseInfo.gSessionObj.getUid() + "&sessionid=" + GrBaseInfo.gSessionObj.getSessionid();
		// Each row holds a menu view id, the dialog class it opens and the page path it loads.
		Object[][] pages = { { R.id.gr_float_menu_homepage, GrHomeDialog.class, "/web/home" },
				{ R.id.gr_float_menu_msg, GrMsgDialog.class, "/web/msg" },
				{ R.id.gr_float_menu_gift, GrGiftDialog.class, "/web/gift" } };
		for (Object[] entry : pages) {
			Dialog dialog = open(menu.findViewById((Integer) entry[0]), (Class<?>) entry[1]);
			assertEquals(server.url() + entry[2] + user, page(dialog));
			// Dismissed so that the next entry is opened from the menu while only the menu is
			// showing.
			dialog.dismiss();
		}
		Dialog kefu = open(menu.findViewById(R.id.gr_float_menu_kf), GrKeFuDialog.class);
		assertEquals("客服电话：400-800-1234", ((TextView) kefu.findViewById(R.id.gr_kefu_phone)).getText().toString());
		assertEquals("客服QQ：800012345", ((TextView) kefu.findViewById(R.id.gr_kefu_qq)).getText().toString());
		Dialog online = open(kefu.findViewById(R.id.gr_kefu_online_service), GrOnlineServiceDialog.class);
		assertEquals(server.url() + "/web/kf", page(online));

		List<String> actions = new ArrayList<String>();
		for (Map<String, String> behavior : SdkServer.behaviors) {
			actions.add(behavior.get("sdk_action_id"));
		}
		// Only membership is checked, so order and extra ids do not matter; the list itself is the
		// failure message.
		assertTrue(actions.toString(), actions.containsAll(List.of("17", "35", "31", "38")));

		menu.findViewById(R.id.gr_dialog_title_bar_button_right).performClick();
		// After the title bar's right button, clicking the float view again must produce a new
		// menu instance.
		assertNotSame(menu, open(floatView, GrFloatMenuDialog.class));

		Delegate.logout();
		TestSupport.settle();
		// Logout removes the float view from the decor.
		assertNull(floatView(activity));
	}

	@Test
	public void logoShowSwapsTheMenuLogo() {
		TestSupport.start();
		Activity activity = TestSupport.open();
		int[] logos = new int[2];
		for (int show = 0; show < 2; show++) {
			// setMetaData updates both the manifest meta-data and developInfo, and getInstance is
			// called again on each pass so the new value is read.
			TestSupport.setMetaData("SOLSAVIO_LOGO_SHOW", "" + show);
			GrFloatMenuDialog menu = GrFloatMenuDialog.getInstance(activity);
			menu.show();
			ImageView logo = (ImageView) menu.findViewById(R.id.gr_dialog_title_bar_button);
			// A logo with no drawable is recorded as 0, so the two runs can still be compared.
			logos[show] = logo.getDrawable() == null ? 0 : shadowOf(logo.getDrawable()).getCreatedFromResId();
			menu.dismiss();
		}
		assertEquals(R.drawable.gr_login_logo_tab, logos[1]);
		assertNotEquals(logos[0], logos[1]);
	}
}
