/*
 * Login session reply turned into fields; only fcm can change after parsing, through setFcm.
 */
package com.solsavio.sdk.net.model;

import org.json.JSONObject;

/**
 * The session the server gives a Solsavio account at login.
 */
public class SessionInfo {

	private String uid;
	private String uname;
	private String sessionid;
	private String fcm;
	private int check_verified;

	public static SessionInfo fromJson(JSONObject json) {
		SessionInfo session = new SessionInfo();
		session.uid = json.optString("uid");
		session.uname = json.optString("uname");
		session.sessionid = json.optString("sessionid");
		session.fcm = json.optString("fcm");
		// An absent check_verified reads as 0 and absent strings as the empty string, so even an
		// empty object gives a session with sessionid "" rather than null.
		session.check_verified = json.optInt("check_verified");
		return session;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getFcm() {
		return fcm;
	}

	public void setFcm(String fcm) {
		this.fcm = fcm;
	}

	public int getCheck_verified() {
		return check_verified;
	}
}
