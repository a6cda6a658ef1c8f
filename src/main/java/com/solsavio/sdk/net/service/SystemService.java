/*
 * Wraps the SDK's system endpoints. Three getters post on the calling thread and return parsed
 * results, each with its own failure form: null from getPrivateKey and getGameCoinInfo, an
 * exception from getKfAddress. The two upload methods hand their form to send, which posts on
 * SolsaVioThreadManager's pool and only logs the outcome. parse is the shared step that turns a
 * body into a JSONObject or null.
 */
package com.solsavio.sdk.net.service;

import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.CoinInfo;
import com.solsavio.sdk.net.model.GRSDKBehavior;
import com.solsavio.sdk.net.model.KfAddress;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统数据请求。getPrivateKey、getGameCoinInfo、getKfAddress 在调用线程上同步请求（请在工作线程调用）；
 * 两个上报方法自己放到线程池执行。
 */
public class SystemService {

	private static final String TAG = "SystemService";

	private static SystemService instance;

	/**
	 * The constructor is public, so besides the shared object from getInstance other code can make
	 * its own instances; they share only the static TAG.
	 */
	public SystemService() {
	}

	public static synchronized SystemService getInstance() {
		if (instance == null) {
			instance = new SystemService();
		}
		return instance;
	}

	/**
	 * 登录用私钥，失败时 null
	 */
	public String getPrivateKey(String appId, String channelId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("channel_id", channelId);
		JSONObject json = parse(GRHttpUtils.post("/sdk/private_key", params));
		// A failed request, a reply that is not JSON and a ret other than 1 all give null; ret 1
		// without key gives "" rather than null, since optString defaults to the empty string.
		return json != null && json.optInt("ret") == 1 ? json.optString("key") : null;
	}

	/**
	 * 游戏币兑换比例，失败时 null
	 */
	public CoinInfo getGameCoinInfo(String appId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		JSONObject json = parse(GRHttpUtils.post("/sdk/coin", params));
		// No ret check here: any JSON reply becomes a CoinInfo, so callers check getRet() before
		// trusting rate.
		return json == null ? null : CoinInfo.fromJson(json);
	}

	/**
	 * 客服联系方式；无法连接或返回不是 JSON 时抛出异常
	 */
	public KfAddress getKfAddress(String gameId, String appName, String imei, String agentId, String siteId,
			String version) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameId);
		params.put("app_name", appName);
		params.put("imei", imei);
		params.put("agent_id", agentId);
		params.put("site_id", siteId);
		params.put("version", version);
		// Unlike the other getters this one throws: a null body raises the network error, and a
		// body that is not JSON lets the JSONException from the JSONObject constructor through.
		String body = GRHttpUtils.post("/sdk/kf_address", params);
		if (body == null) {
			throw new Exception("kf_address: network error");
		}
		return KfAddress.fromJson(new JSONObject(body));
	}

	/**
	 * 角色数据上报（线程池中执行，不回调）
	 */
	public void upDataToServer(GRUserExtraData extraData, String gameId, String platformType, String userId,
			String userName, String agentId, String siteId, String network, String resolution,
			String firmwareVersion, String battery, String cpuModel, String basebandVersion) {
		// The form is filled on the calling thread, so extraData is read now and later changes to
		// it do not change what is uploaded.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameId);
		params.put("platform_type", platformType);
		params.put("user_id", userId);
		params.put("user_name", userName);
		params.put("agent_id", agentId);
		params.put("site_id", siteId);
		params.put("network", network);
		params.put("resolution", resolution);
		params.put("firmware_version", firmwareVersion);
		params.put("battery", battery);
		params.put("cpu_model", cpuModel);
		params.put("baseband_version", basebandVersion);
		// Numeric values go through String.valueOf, so a value of 0 is sent as "0" rather than
		// left out.
		params.put("data_type", String.valueOf(extraData.getDataType()));
		params.put("role_id", extraData.getRoleID());
		params.put("role_name", extraData.getRoleName());
		params.put("role_level", String.valueOf(extraData.getRoleLevel()));
		params.put("server_id", String.valueOf(extraData.getServerID()));
		params.put("server_name", extraData.getServerName());
		params.put("role_create_time", String.valueOf(extraData.getRoleCreateTime()));
		params.put("remain_currency", String.valueOf(extraData.getMoneyNum()));
		params.put("power", String.valueOf(extraData.getPower()));
		params.put("profession", String.valueOf(extraData.getProfession()));
		params.put("gender", String.valueOf(extraData.getGender()));
		send("/sdk/role", params);
	}

	/**
	 * SDK 行为上报（线程池中执行，不回调）
	 */
	public void upDataSDKBehaviorToServer(GRSDKBehavior behavior) {
		// toParams runs now, on the calling thread, so setter calls on behavior after this return
		// do not change the upload.
		send("/sdk/behavior", behavior.toParams());
	}

	/**
	 * params is read later on a pool thread, so it must not change after send is called; both
	 * callers pass a map that nothing else holds.
	 */
	private void send(final String path, final Map<String, String> params) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json = parse(GRHttpUtils.post(path, params));
				// Failure is only logged and is neither retried nor reported to a caller. A null
				// json covers both no reply and a reply that is not JSON; for ret other than 1 the
				// log line adds the server msg.
				if (json == null || json.optInt("ret") != 1) {
					Log.e(TAG, path + " upload failed" + (json == null ? "" : ": " + json.optString("msg")));
				}
			}
		});
	}

	/**
	 * A null body gives null without logging; a body that is not JSON is logged in full and also
	 * gives null, so callers cannot tell the two apart.
	 */
	private static JSONObject parse(String body) {
		if (body == null) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (Exception e) {
			Log.e(TAG, "not json: " + body);
			return null;
		}
	}
}
