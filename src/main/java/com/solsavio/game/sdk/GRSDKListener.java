/*
 * Receives GRSDK's callbacks; GRSDK calls onResult, onAuthResult and onLogout, each skipped while
 * no listener is set.
 */
package com.solsavio.game.sdk;

import com.solsavio.game.sdk.verify.GRToken;

public interface GRSDKListener {

	void onResult(int code, String msg);

	void onInitResult(GRInitResult result);

	void onLoginResult(String result);

	void onAuthResult(GRToken token);

	void onPayResult(GRPayResult result);

	void onLogout();
}
