/*
 * Wraps the common ret and msg reply. fromJson catches every parse error and returns null, so
 * callers test for null before reading ret.
 */
package com.solsavio.sdk.net.model;

import org.json.JSONObject;

/**
 * 通用返回：ret 1 成功，0 失败（msg 为服务器提示）
 */
public class CommenHttpResult {

	private int ret;
	private String msg;

	/**
	 * 由服务器返回内容生成；内容为 null 或不是 JSON 时返回 null
	 */
	public static CommenHttpResult fromJson(String body) {
		if (body == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(body);
			CommenHttpResult result = new CommenHttpResult();
			// An absent ret reads as 0, the same value as a failure reply, and an absent msg reads
			// as the empty string, not null.
			result.ret = json.optInt("ret");
			result.msg = json.optString("msg");
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
