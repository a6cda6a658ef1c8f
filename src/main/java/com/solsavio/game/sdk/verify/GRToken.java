/*
 * Filled by GRSDK.verify from the server's verify reply, and kept as GRSDK's token only when suc
 * is true. SolsavioAddictionCheck reads userID and token from it as the uid and sessionid of its
 * request.
 */
package com.solsavio.game.sdk.verify;

/**
 * The verified login of one user. suc is false when the server refused the session; msg then
 * holds the server's message.
 */
public class GRToken {

	private boolean suc;
	private String msg;
	/**
	 * Set from the reply's userID through optInt, so a missing key gives 0.
	 */
	private int userID;
	private String username;
	private String sdkUserID;
	private String sdkUsername;
	private String token;
	private String extension;
	/**
	 * Taken from GrBaseInfo.gChannelId, not from the server reply.
	 */
	private int channelID;

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}

	public void setSdkUsername(String sdkUsername) {
		this.sdkUsername = sdkUsername;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public int getChannelID() {
		return channelID;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	@Override
	public String toString() {
		return "GRToken [suc=" + suc + ", userID=" + userID + ", username=" + username + ", sdkUserID=" + sdkUserID
				+ ", sdkUsername=" + sdkUsername + ", token=" + token + ", extension=" + extension + ", channelID="
				+ channelID + "]";
	}
}
