package com.melranor.base2020;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.server.SdkServer;
import com.teldanex.proxy.Config;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the server stand-in and the app as the manifest joins them, and waits for the SDK's
 * background work. Robolectric keeps static state between the tests of one class, so start()
 * drops the SDK's singletons and runs the app's SDK hooks again.
 */
public class TestSupport {

	private static final String[] SINGLETONS = { "com.solsavio.mobile.GrAPI", "com.solsavio.game.sdk.GRSDK",
			"com.solsavio.game.sdk.connect.GrConnectSDK", "com.solsavio.mobile.GrControlCenter",
			"com.solsavio.mobile.GrLoginControl", "com.solsavio.game.sdk.plugin.SolsavioUser",
			"com.solsavio.game.sdk.plugin.SolsavioPay", "com.solsavio.game.sdk.plugin.SolsavioAddictionCheck",
			"com.solsavio.mobile.floatView.GrFloatView", "com.solsavio.mobile.gamenotice.GrShowGameNotice",
			"com.solsavio.statistics.SolsavioManage" };

	/**
	 * Resets the server stand-in (on a free loopback port, so that runs side by side don't
	 * clash), the SDK's singletons and what Unity received, and points the SDK's domain and the
	 * recharge URL at the stand-in.
	 */
	public static SdkServer start() {
		SdkServer server = SdkServer.start(0);
		SdkServer.reset();
		Config.RECHARGE_URL = server.url() + "/recharge";
		for (String name : SINGLETONS) {
			try {
				Class<?> c = Class.forName(name);
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		GrBaseInfo.gSessionObj = null;
		Delegate.savedToken = "";
		synchronized (UnityPlayer.messages) {
			UnityPlayer.messages.clear();
		}
		android.app.Application app = RuntimeEnvironment.getApplication();
		GRSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
		GRSDK.getInstance().domainInfo = server.url();
		app.onCreate();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE);
		return server;
	}

	/**
	 * Builds the manifest's launcher activity and waits until its start has settled.
	 */
	public static Activity open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		settle();
		return activity;
	}

	public static Activity launch() {
		start();
		return open();
	}

	/**
	 * Sets one meta-data value of the app, as the manifest would.
	 */
	public static void setMetaData(String key, String value) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		metaData.putString(key, value);
		GRSDK.getInstance().developInfo.putString(key, value);
	}

	/**
	 * Runs the main looper and waits for the SDK's threads until both have been quiet a while.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) SolsaVioThreadManager.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 200 && quiet < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Logs in as the user would: Delegate.login, then the login dialog's fields and its login
	 * (or register) button.
	 */
	public static void login(String account, String password, boolean register) {
		Delegate.login("");
		settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.gr_login_account)).setText(account);
		((EditText) dialog.findViewById(R.id.gr_login_password)).setText(password);
		dialog.findViewById(register ? R.id.gr_login_register : R.id.gr_login_confirm).performClick();
		settle();
	}

	/**
	 * Whether a progress dialog is still up.
	 */
	public static boolean spinning() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof GrProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The events Unity received, in order.
	 */
	public static List<String> unityEvents() {
		List<String> events = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String message : UnityPlayer.messages) {
				events.add(message.replaceAll(".*\"event\":\"([^\"]*)\".*", "$1"));
			}
		}
		return events;
	}

	/**
	 * The last message Unity received with that event, or null.
	 */
	public static JSONObject lastUnity(String event) {
		JSONObject last = null;
		synchronized (UnityPlayer.messages) {
			for (String message : UnityPlayer.messages) {
				try {
					JSONObject json = new JSONObject(message.substring(message.indexOf(':') + 1));
					if (event.equals(json.getString("event"))) {
						last = json;
					}
				} catch (JSONException e) {
					throw new AssertionError(e);
				}
			}
		}
		return last;
	}
}
