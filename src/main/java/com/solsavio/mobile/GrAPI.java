/*
 * Gives the game one lazily created object whose methods mostly forward to GrConnectSDK, GRSDK or
 * GrControlCenter without adding logic. The Application hooks go to GRSDK, and they must run
 * before any server request. The Activity hooks, login, pay, role report and exit go to
 * GrConnectSDK. A few calls only store values: checkVerified lives here, and grSavePlatformType
 * and grSetGamePlayerInfo write shared preferences through ImageUtils.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.connect.GrConnectSDK;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.Util;

/**
 * The SDK's entry points for the game.
 */
public class GrAPI {

	/**
	 * Order status; 4 means the order request has finished.
	 */
	public static int GETORDER_STATU;

	private static GrAPI instance;

	/**
	 * Only stored and returned by the two methods below; nothing else in this class reads it.
	 */
	private boolean checkVerified = false;

	public static GrAPI getInstance() {
		if (instance == null) {
			instance = new GrAPI();
		}
		return instance;
	}

	public void grInitSDK(Activity activity, GrSDKCallBack callback) {
		GrConnectSDK.getInstance().initSDK(activity, callback);
	}

	public void grOnCreate(Bundle bundle) {
		GrConnectSDK.getInstance().onCreate(bundle);
	}

	public void grOnNewIntent(Intent intent) {
		GrConnectSDK.getInstance().onNewIntent(intent);
	}

	public void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		GrConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void grOnConfigurationChanged(Configuration newConfig) {
		GrConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void grOnStart() {
		GrConnectSDK.getInstance().onStart();
	}

	public void grOnStop() {
		GrConnectSDK.getInstance().onStop();
	}

	public void grOnResume() {
		GrConnectSDK.getInstance().onResume();
	}

	public void grOnPause() {
		GrConnectSDK.getInstance().onPause();
	}

	public void grOnRestart() {
		GrConnectSDK.getInstance().onRestart();
	}

	public void grOnDestroy() {
		GrConnectSDK.getInstance().onDestroy();
	}

	/**
	 * Reads the manifest meta-data, including the server domain and the plugin class name, so it
	 * has to run before GRSDK.init and before any request is posted.
	 */
	public void grOnAppAttachBaseContext(Application application, Context base) {
		GRSDK.getInstance().onAppAttachBaseContext(application, base);
	}

	public void grOnAppCreate(Application application) {
		GRSDK.getInstance().onAppCreate(application);
	}

	public void grOnAppConfigurationChanged(Application application, Configuration newConfig) {
		GRSDK.getInstance().onAppConfigurationChanged(application, newConfig);
	}

	public void grSetScreenOrientation(int orientation) {
		GrControlCenter.getInstance().setScreenOrientation(orientation);
	}

	public void grLogin(Activity activity) {
		GrConnectSDK.getInstance().sdkLogin(activity);
	}

	/**
	 * There are two logout paths: this one goes through GrConnectSDK, while the overload that
	 * takes a listener passes it to GrControlCenter.
	 */
	public void grLogout(Activity activity) {
		GrConnectSDK.getInstance().sdkLogout(activity);
	}

	public void grLogout(Activity activity, SolsaVioCallBackListener.OnCallbackListener listener) {
		GrControlCenter.getInstance().logout(activity, listener);
	}

	public void grPay(Activity activity, GRPayParams params) {
		GrConnectSDK.getInstance().sdkPay(activity, params);
	}

	public void grSubmitExtendData(Activity activity, GRUserExtraData extraData) {
		GrConnectSDK.getInstance().submitExtendData(activity, extraData);
	}

	public void grExit(Activity activity) {
		GrConnectSDK.getInstance().sdkExit(activity);
	}

	/**
	 * Stores the SOLSAVIO_PLATFORM_TYPE meta-data for the server requests.
	 */
	public void grSavePlatformType(Activity activity) {
		// A missing or non-numeric SOLSAVIO_PLATFORM_TYPE stores 0, since getIntFromMateData falls
		// back to 0.
		ImageUtils.setSharePreferences(activity, "solsavio_login_platformType",
				GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_PLATFORM_TYPE"));
	}

	public void grPrintVersion() {
		Log.i("solsavio", "solsavio sdk version : " + GrControlCenter.getInstance().getVersion());
	}

	public void grSetCheckVerified(boolean checkVerified) {
		this.checkVerified = checkVerified;
	}

	public boolean getCheckVerified() {
		return checkVerified;
	}

	public boolean grIsLogined(Activity activity) {
		return GrControlCenter.getInstance().isLogin(activity);
	}

	public void grSetGamePlayerInfo(Activity activity, String roleId, String roleName, String serverName) {
		// Three separate preference writes under game_role_id, game_role and game_server_name,
		// with the values passed on as given.
		ImageUtils.setSharePreferences(activity, "game_role_id", roleId);
		ImageUtils.setSharePreferences(activity, "game_role", roleName);
		ImageUtils.setSharePreferences(activity, "game_server_name", serverName);
	}

	public void grUploadSDKBehavior(Activity activity, int code) {
		// Device parameters are gathered by Util.getDeviceParams at call time and passed on with
		// the code.
		GrConnectSDK.getInstance().uploadSDKBehavior(activity, code, Util.getDeviceParams(activity));
	}
}
