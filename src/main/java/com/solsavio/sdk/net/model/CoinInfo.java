/*
 * Parses the coin exchange reply into read-only fields. optInt and optString give 0 and the empty
 * string for absent keys, so a reply without rate reads as a rate of 0.
 */
package com.solsavio.sdk.net.model;

import org.json.JSONObject;

/**
 * 游戏币信息：ret 为 1 时 rate 为 1 元兑换的游戏币数
 */
public class CoinInfo {

	private int ret;
	private int rate;
	private String name;

	public static CoinInfo fromJson(JSONObject json) {
		CoinInfo info = new CoinInfo();
		info.ret = json.optInt("ret");
		// Example: rate 10 means 1 yuan buys 10 coins, but only when getRet() is 1.
		info.rate = json.optInt("rate");
		info.name = json.optString("name");
		return info;
	}

	public int getRet() {
		return ret;
	}

	public int getRate() {
		return rate;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "CoinInfo{ret=" + ret + ", rate=" + rate + ", name=" + name + "}";
	}
}
