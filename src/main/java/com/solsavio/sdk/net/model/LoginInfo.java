/*
 * One remembered account pair, parsed from an element of the list array that
 * LoginService.getHistoryAccount reads; a missing u or p becomes the empty string.
 */
package com.solsavio.sdk.net.model;

import org.json.JSONObject;

/**
 * 历史登录账号：u 账号，p 密码
 */
public class LoginInfo {

	private String u;
	private String p;

	public static LoginInfo fromJson(JSONObject json) {
		LoginInfo info = new LoginInfo();
		info.u = json.optString("u");
		info.p = json.optString("p");
		return info;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}
}
