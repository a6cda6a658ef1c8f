/*
 * Three request methods share one pattern: build a form map, post it with GRHttpUtils.post on the
 * calling thread, reduce the reply to a string and pass it to SolsaVioThreadManager.deliver with
 * the caller's type tag. Each method ends in one deliver call, with null or "-1" standing for
 * failure as its own comment describes. They differ in how much they check. getLoginPlatformFlag
 * extracts one field, getThirdOrderId passes the body as received, and getChargePlatformFlag only
 * checks that the body starts like a JSON object.
 */
package com.solsavio.sdk.net.service;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 登录方式、下单与支付方式的请求。在调用线程（工作线程）上请求，结果在主线程回调，
 * 因为 "pay" 的回调会直接创建支付对话框。
 */
public class PayService {

	private static PayService instance;

	private PayService() {
	}

	/**
	 * synchronized so two worker threads calling at once cannot create two objects; the object
	 * holds no state of its own.
	 */
	public static synchronized PayService getInstance() {
		if (instance == null) {
			instance = new PayService();
		}
		return instance;
	}

	/**
	 * 获取登录平台标志：callback(type, flag)；服务器拒绝时 "-1"；无法连接时 null
	 */
	public void getLoginPlatformFlag(String gameId, String platformType, String agentId, String siteId,
			String channelKey, String version, String type, GrRequestCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameId);
		params.put("platform_type", platformType);
		params.put("agent_id", agentId);
		params.put("site_id", siteId);
		params.put("channel_key", channelKey);
		params.put("version", version);
		String body = GRHttpUtils.post("/sdk/login_platform", params);
		String flag = null;
		if (body != null) {
			// Set to "-1" as soon as a body exists, so a reply that is not JSON, has ret other
			// than 1 or lacks flag is delivered as "-1", and null is left to mean no body at all.
			flag = "-1";
			try {
				JSONObject json = new JSONObject(body);
				if (json.optInt("ret") == 1 && json.has("flag")) {
					flag = json.optString("flag");
				}
			} catch (Exception e) {
				// Logs the raw body so an unparseable reply can be inspected; flag stays "-1".
				Log.e("PayService", "login_platform: " + body);
			}
		}
		SolsaVioThreadManager.deliver(callback, type, flag);
	}

	/**
	 * 获取 SDK 订单：callback(type, 服务器返回的 JSON 文本)，无法连接时 null
	 */
	public void getThirdOrderId(String appId, String appKey, String channelId, String payParam, String version,
			String agentId, String siteId, String type, GrRequestCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", appId);
		params.put("appkey", appKey);
		params.put("channel_id", channelId);
		params.put("pay_param", payParam);
		params.put("version", version);
		params.put("agent_id", agentId);
		params.put("site_id", siteId);
		// No parsing here: the body goes to the callback as received, null included, and the
		// callback must parse it.
		SolsaVioThreadManager.deliver(callback, type, GRHttpUtils.post("/pay/third_order", params));
	}

	/**
	 * 获取支付方式：callback(type, 服务器返回的 JSON 文本)，失败时 "-1"（不会为 null）
	 */
	public void getChargePlatformFlag(String gameId, String platformType, String username, String agentId,
			String siteId, String channelKey, String version, String platformFlag, String type,
			GrRequestCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gameid", gameId);
		params.put("platform_type", platformType);
		params.put("username", username);
		params.put("agent_id", agentId);
		params.put("site_id", siteId);
		params.put("channel_key", channelKey);
		params.put("version", version);
		params.put("platflag", platformFlag);
		String body = GRHttpUtils.post("/pay/charge_flag", params);
		// trim is used only for the check; the untrimmed body is delivered. Example: "
		// {\"ret\":1}" passes unchanged, while null, "" or "error" becomes "-1".
		if (body == null || !body.trim().startsWith("{")) {
			body = "-1";
		}
		SolsaVioThreadManager.deliver(callback, type, body);
	}
}
