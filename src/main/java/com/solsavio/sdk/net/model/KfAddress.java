/*
 * Holds the customer service contact reply, parsed one field at a time from the JSON object that
 * SystemService.getKfAddress builds.
 */
package com.solsavio.sdk.net.model;

import org.json.JSONObject;

/**
 * 客服联系方式
 */
public class KfAddress {

	private int ret;
	private String phonenum;
	private String contact_url;
	private String qq_url;
	private int state;

	public static KfAddress fromJson(JSONObject json) {
		KfAddress address = new KfAddress();
		// An absent ret or state reads as 0 and an absent string as the empty string, so a reply
		// with only ret still gives an object whose getters never return null.
		address.ret = json.optInt("ret");
		address.phonenum = json.optString("phonenum");
		address.contact_url = json.optString("contact_url");
		address.qq_url = json.optString("qq_url");
		address.state = json.optInt("state");
		return address;
	}

	public int getRet() {
		return ret;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getContact_url() {
		return contact_url;
	}

	public String getQq_url() {
		return qq_url;
	}

	public int getState() {
		return state;
	}
}
