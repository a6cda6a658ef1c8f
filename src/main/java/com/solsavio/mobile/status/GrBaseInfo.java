package com.solsavio.mobile.status;

import android.content.Context;

import com.solsavio.sdk.net.model.SessionInfo;

/**
 * The game's settings and the current session, shared by the SDK's classes.
 */
public class GrBaseInfo {

	public static String gAppId;
	public static String gAppKey;
	public static String gChannelId;
	public static Context gContext;
	/**
	 * The session of the logged-in Solsavio account, null when nobody is logged in.
	 */
	public static SessionInfo gSessionObj;
	public static boolean gIsRestartWhenSwitchAccount;
	public static int screenOrientation;
}
