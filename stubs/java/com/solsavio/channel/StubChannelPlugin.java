// Stand-in for a third-party channel's sign-in and billing plugin: its login asks the server
// stand-in for a channel account and hands it to GRSDK for verification, its pay always answers
// unpaid, and it records what the game reports to it.
package com.solsavio.channel;

import android.app.Activity;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.plugin.SolsavioPlugin;
import com.solsavio.game.sdk.utils.GRHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class StubChannelPlugin implements SolsavioPlugin {

	/**
	 * Whether the channel has its own exit screen; a test or run may turn it off.
	 */
	public static boolean supportExit = true;
	public static int exitCalls;
	public static final List<GRUserExtraData> reports = new ArrayList<GRUserExtraData>();

	private Activity activity;

	@Override
	public void init(Activity activity) {
		this.activity = activity;
		System.out.println("channel plugin ready");
	}

	@Override
	public void login() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject account = new JSONObject(GRHttpUtils.post("/channel/login", new HashMap<String, String>()));
					JSONObject login = new JSONObject();
					login.put("openid", account.getString("uid"));
					login.put("sessionid", account.getString("token"));
					login.put("platflag", "0");
					GRSDK.getInstance().onLoginResult(login.toString(), activity);
				} catch (Exception e) {
					System.out.println("channel login failed: " + e);
					GRSDK.getInstance().onResult(5, "login fail");
				}
			}
		}).start();
	}

	@Override
	public void logout() {
		System.out.println("channel logout");
		GRSDK.getInstance().onLogout();
	}

	@Override
	public void exit() {
		exitCalls++;
		System.out.println("channel exit screen");
	}

	@Override
	public boolean isSupport(String method) {
		return "exit".equals(method) && supportExit;
	}

	@Override
	public void submitExtraData(GRUserExtraData data) {
		reports.add(data);
	}

	@Override
	public void pay(GRPayParams params) {
		System.out.println("channel pay " + params.getProductId() + ": unpaid");
		GRSDK.getInstance().onResult(11, "unpaid");
	}
}
