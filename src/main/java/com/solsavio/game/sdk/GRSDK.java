/*
 * Holds the app's meta-data, the loaded channel plugin, the verified token and the game's listener
 * in one lazily created instance. onAppAttachBaseContext must run first, because init reads the
 * plugin class name and GRHttpUtils reads the server base URL from what it stores. init then loads
 * the plugin and shares it with SolsavioUser and SolsavioPay, and the Activity lifecycle calls are
 * forwarded to it. A login from the plugin arrives at onLoginResult, is verified against the
 * server off the UI thread, and reaches the listener as a GRToken.
 */
package com.solsavio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.game.sdk.plugin.SolsavioPlugin;
import com.solsavio.game.sdk.plugin.SolsavioUser;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.statistics.util.GrRUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The SDK core: app settings, the channel plugin, the current token and the listener that gets
 * every result.
 */
public class GRSDK {

	private static GRSDK instance;

	public Application application;
	/**
	 * The app's meta-data.
	 */
	public Bundle developInfo;
	/**
	 * Base URL of the SDK server (meta-data SOLSAVIO_DOMAIN).
	 */
	public String domainInfo;

	/**
	 * While this is null, onResult, onLogout and the auth result are dropped, so set it before
	 * init to receive the init codes.
	 */
	private GRSDKListener listener;
	private GRToken tokenData;
	private SolsavioPlugin plugin;

	public static GRSDK getInstance() {
		if (instance == null) {
			instance = new GRSDK();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		try {
			// A package without meta-data leaves developInfo null and domainInfo unset, and
			// GRHttpUtils.post then returns null for every request.
			developInfo = base.getPackageManager().getApplicationInfo(base.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (developInfo != null) {
				domainInfo = developInfo.getString("SOLSAVIO_DOMAIN");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onAppCreate(Application application) {
		this.application = application;
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		Log.i("solsavio", "app configuration changed");
	}

	public String getDomain() {
		return domainInfo;
	}

	public void setSDKListener(GRSDKListener listener) {
		this.listener = listener;
	}

	public GRToken getUToken() {
		return tokenData;
	}

	/**
	 * Loads the channel plugin (third-party platform) and reports 1 and 33, or 2 and 34 when there
	 * is none.
	 */
	public void init(Activity activity) {
		String pluginName = developInfo == null ? null : developInfo.getString("SOLSAVIO_PLUGIN");
		try {
			// A missing SOLSAVIO_PLUGIN value passes null to Class.forName, which throws just as
			// an unknown class, a wrong type or a failed construction does, so every failure ends
			// in the catch with plugin null.
			plugin = (SolsavioPlugin) Class.forName(pluginName).newInstance();
		} catch (Exception e) {
			Log.e("solsavio", "no channel plugin: " + pluginName);
			plugin = null;
		}
		// Both wrappers receive the result even when it is null, so a failed init also clears a
		// plugin that an earlier init gave them.
		SolsavioUser.getInstance().init(plugin);
		SolsavioPay.getInstance().init(plugin);
		if (plugin == null) {
			onResult(2, "init fail");
			onResult(34, "not init userPlugin");
			return;
		}
		// Codes 1 and 33 are sent only after plugin.init has returned.
		plugin.init(activity);
		onResult(1, "init success");
		onResult(33, "init userPlugin");
	}

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onLogout() {
		if (listener != null) {
			listener.onLogout();
		}
	}

	/**
	 * Verifies a login (the JSON of the platform's session) with the server on a worker thread,
	 * keeps the token and hands it to the listener on the UI thread.
	 */
	public void onLoginResult(final String json, final Activity activity) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final GRToken token = verify(json, activity);
				if (token.isSuc()) {
					tokenData = token;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAuthResult(token);
						}
					}
				});
			}
		});
	}

	/**
	 * Posts every key of the login JSON as a string, plus appid and channel_id, which replace keys
	 * of the same name. For example {"uid":"7","ts":123} posts uid=7, ts=123, appid and
	 * channel_id. No reply gives the network-error text; a ret other than 1 gives the server msg;
	 * any thrown error, including a channel id that is not a number, ends with suc false. Only a
	 * token with suc true later replaces tokenData, but the listener receives the failed token
	 * too.
	 */
	private GRToken verify(String json, Activity activity) {
		GRToken token = new GRToken();
		try {
			JSONObject login = new JSONObject(json);
			HashMap<String, String> params = new HashMap<String, String>();
			Iterator<String> keys = login.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				params.put(key, login.optString(key));
			}
			params.put("appid", GrBaseInfo.gAppId);
			params.put("channel_id", GrBaseInfo.gChannelId);
			String reply = GRHttpUtils.post("/user/verify", params);
			if (reply == null) {
				token.setMsg(activity.getString(GrRUtil.getString(activity, "gr_network_error")));
				return token;
			}
			JSONObject result = new JSONObject(reply);
			token.setMsg(result.optString("msg"));
			// optInt gives 0 for a missing or non-numeric ret, so such a reply counts as refused.
			if (result.optInt("ret") != 1) {
				return token;
			}
			token.setSuc(true);
			token.setUserID(result.optInt("userID"));
			token.setUsername(result.optString("username"));
			token.setSdkUserID(result.optString("sdkUserID"));
			token.setSdkUsername(result.optString("sdkUsername"));
			token.setToken(result.optString("token"));
			token.setExtension(result.optString("extension"));
			token.setChannelID(Integer.parseInt(GrBaseInfo.gChannelId));
		} catch (Exception e) {
			e.printStackTrace();
			token.setSuc(false);
		}
		return token;
	}

	/**
	 * This forward and the lifecycle forwards below do nothing until init has loaded a plugin.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (plugin != null) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (plugin != null) {
			plugin.onConfigurationChanged(newConfig);
		}
	}

	public void onCreate(Bundle bundle) {
		if (plugin != null) {
			plugin.onCreate(bundle);
		}
	}

	public void onDestroy() {
		if (plugin != null) {
			plugin.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (plugin != null) {
			plugin.onNewIntent(intent);
		}
	}

	public void onPause() {
		if (plugin != null) {
			plugin.onPause();
		}
	}

	public void onRestart() {
		if (plugin != null) {
			plugin.onRestart();
		}
	}

	public void onResume() {
		if (plugin != null) {
			plugin.onResume();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (plugin != null) {
			plugin.onSaveInstanceState(outState);
		}
	}

	public void onStart() {
		if (plugin != null) {
			plugin.onStart();
		}
	}

	public void onStop() {
		if (plugin != null) {
			plugin.onStop();
		}
	}
}
