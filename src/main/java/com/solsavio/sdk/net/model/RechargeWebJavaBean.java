/*
 * Order reply for a web payment, parsed into read-only fields; which absent keys give null depends
 * on the default each opt call passes.
 */
package com.solsavio.sdk.net.model;

import org.json.JSONObject;

/**
 * 支付宝/微信下单结果：ret 1 时 pay_url 为支付页面
 */
public class RechargeWebJavaBean {

	private int ret;
	private String msg;
	private String orderid;
	private String pay_url;

	public static RechargeWebJavaBean fromJson(JSONObject json) {
		RechargeWebJavaBean bean = new RechargeWebJavaBean();
		bean.ret = json.optInt("ret");
		// msg and orderid pass a null default, so an absent key gives null, while an absent
		// pay_url gives the empty string; test the first two for null.
		bean.msg = json.optString("msg", null);
		bean.orderid = json.optString("orderid", null);
		bean.pay_url = json.optString("pay_url");
		return bean;
	}

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPay_url() {
		return pay_url;
	}
}
