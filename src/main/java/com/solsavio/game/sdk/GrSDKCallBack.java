/*
 * Callbacks the game implements; onInitUserPluginResult has an empty default, so an implementer
 * may leave it out, while every other method must be written.
 */
package com.solsavio.game.sdk;

import com.solsavio.game.sdk.verify.GRToken;

/**
 * SDK results handed to the game.
 */
public interface GrSDKCallBack {

	void onInitResult(int code);

	void onLoginResult(GRToken token);

	void onLogoutResult(int code);

	void onExit();

	void onPayResult(int code);

	void onLoginCancel();

	void onPermissionsResult(int type);

	default void onInitUserPluginResult(int code) {
	}
}
