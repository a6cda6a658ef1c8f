/*
 * Fetches the accounts that have logged in on this device. The method posts to /user/history on
 * the calling thread, using the caller's params plus app, channel, platform and udid. It parses
 * the list into LoginInfo objects and hands the result, or null, to SolsaVioThreadManager.deliver
 * with the caller's type tag.
 */
package com.solsavio.sdk.net.service;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.LoginInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginService {

	/**
	 * 本设备登录过的账号：在调用线程上请求，在主线程回调 callback(type, List&lt;LoginInfo&gt;)，
	 * 失败时为 null
	 */
	public void getHistoryAccount(String appId, HashMap<String, String> params, String platformType,
			String type, GrRequestCallback callback, String channelId) {
		// Copies params so the added keys never change the caller's map; appid, channel_id,
		// platform_type and udid replace any same keys that params holds.
		HashMap<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		form.put("appid", appId);
		form.put("channel_id", channelId);
		form.put("platform_type", platformType);
		form.put("udid", ApplicationContext.shareContext().UDID);
		String body = GRHttpUtils.post("/user/history", form);
		List<LoginInfo> list = null;
		if (body != null) {
			try {
				JSONObject json = new JSONObject(body);
				// A ret other than 1 leaves list null, while ret 1 with no list array gives an
				// empty list, so the callback can tell a rejected request from a user with no
				// history.
				if (json.optInt("ret") == 1) {
					list = new ArrayList<LoginInfo>();
					JSONArray array = json.optJSONArray("list");
					for (int i = 0; array != null && i < array.length(); i++) {
						list.add(LoginInfo.fromJson(array.getJSONObject(i)));
					}
				}
			} catch (Exception e) {
				// One bad element drops the whole list, so the callback gets null rather than a
				// partial list.
				list = null;
			}
		}
		SolsaVioThreadManager.deliver(callback, type, list);
	}
}
