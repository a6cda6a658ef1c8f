package com.solsavio.game.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;

/**
 * A third-party channel's sign-in and billing, loaded by GRSDK.init from the class named by the
 * SOLSAVIO_PLUGIN meta-data. Its login ends in GRSDK.onLoginResult and its logout in
 * GRSDK.onLogout; its pay reports GRSDK.onResult(10) when paid and 11 when not.
 */
public interface SolsavioPlugin {

	void init(Activity activity);

	void login();

	void logout();

	void exit();

	boolean isSupport(String method);

	void submitExtraData(GRUserExtraData data);

	void pay(GRPayParams params);

	default void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	default void onConfigurationChanged(Configuration newConfig) {
	}

	default void onCreate(Bundle bundle) {
	}

	default void onDestroy() {
	}

	default void onNewIntent(Intent intent) {
	}

	default void onPause() {
	}

	default void onRestart() {
	}

	default void onResume() {
	}

	default void onSaveInstanceState(Bundle outState) {
	}

	default void onStart() {
	}

	default void onStop() {
	}
}
