/*
 * Hosts the Unity player and relays platform SDK events to the game. Each lifecycle and result
 * callback first runs the Unity base handler and is then forwarded to ActivityProxy. onCreate
 * registers a Bridge listener whose callbacks turn login, logout, account-switch and exit outcomes
 * into Delegate.sendToUnity messages. The three static ad-code fields are filled by
 * Application.onCreate from an asset file before this activity exists, and are read here only when
 * a login succeeds.
 */
package com.melranor.base2020;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.teldanex.proxy.ActivityProxy;
import com.teldanex.proxy.classs.Bridge;
import com.unity3d.player.UnityPlayerActivity;

import java.util.UUID;

public class Activity extends UnityPlayerActivity {

	/**
	 * Stay empty unless Application.onCreate copies the codes from toutiaoad.json; on login an
	 * empty code is skipped rather than sent to Unity.
	 */
	public static String AdCodeRefreshShop="";
	public static String AdCodePVP="";
	public static String AdCodeDoubleBox="";

	/**
	 * Reads the device's secure ANDROID_ID and returns empty when it is null or when, lower-cased,
	 * it equals the fixed string below; this is the same check as Delegate.GetAndroidID, but it
	 * goes through this activity's content resolver.
	 */
	public String GetAndroidID() {
			String ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (ANDROID_ID != null&& !ANDROID_ID.toLowerCase().equals("9774d56d682e549c"))
			return ANDROID_ID;
		else
			return "";
	}

	/**
	 * Returns a new random UUID string on each call, 36 characters including hyphens.
	 */
	public String GetNewGuid() {
		return UUID.randomUUID().toString();
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The proxy sees the activity only after the Unity base setup, and the Bridge listener is
		// registered only after the proxy has seen it.
		ActivityProxy.onCreate(this, savedInstanceState);
		
		Bridge.SetListener(new Bridge.Listener() {
			
			@Override
			public void onSwitchAccount(String savedToken) {
				// The token is kept so that the next Delegate.login reports it as a login instead
				// of starting a new SDK login; Unity receives the logout event first.
				Delegate.savedToken = savedToken;
				Delegate.sendToUnity(Delegate.kLogoutOK, "", "");
			}
			
			@Override
			public void onLoginFail() {
				Delegate.sendToUnity(Delegate.kLoginFail, "", "");
			}
			
			@Override
			public void onLoginCancle() {
				Delegate.sendToUnity(Delegate.kLoginCancle, "", "");
			}
			
			@Override
			public void onLogout() {
				Delegate.sendToUnity(Delegate.kLogoutOK, "", "");
			}
			
			@Override
			public void onExit(boolean exitYourself) {
				// With true, Unity receives the need-exit-yourself tip event; with false, it
				// receives the plain exit event.
				if (exitYourself) {
					Delegate.sendToUnity(Delegate.kExitYourSelfTip, "", "");
				} else {
					Delegate.sendToUnity(Delegate.kExit, "", "");
				}
			}
			
			@Override
			public void onLogin(String loginInfo) {
				// The login info goes into both data fields, and then each non-empty ad code
				// follows as its own event; for example, codes "a", "" and "b" give three
				// messages: login, RefreshShop and DoubleBox.
				Delegate.sendToUnity(Delegate.kLoginOK, loginInfo, loginInfo);


					if(AdCodeRefreshShop.length()>0)
					{
					Delegate.sendToUnity(Delegate.kTTADCodeRefreshShop, AdCodeRefreshShop, AdCodeRefreshShop);
					}

					if(AdCodePVP.length()>0)
					{
					Delegate.sendToUnity(Delegate.kTTADCodePVP, AdCodePVP, AdCodePVP);
					}

					if(AdCodeDoubleBox.length()>0)
					{
					Delegate.sendToUnity(Delegate.kTTADCodeDoubleBox, AdCodeDoubleBox, AdCodeDoubleBox);
					}




			}
		});
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		// Each lifecycle override below calls the Unity base first and then the matching
		// ActivityProxy method, so the proxy sees the state after the player has handled it.
		super.onNewIntent(intent);
		
		ActivityProxy.onNewIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		ActivityProxy.onConfigChanged(newConfig);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		ActivityProxy.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		ActivityProxy.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ActivityProxy.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		ActivityProxy.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		ActivityProxy.onDestroy();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		
		ActivityProxy.onRestart();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		ActivityProxy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Logged at error level under its own tag, and then forwarded base-first like the others.
		Log.e("yiyou","onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		ActivityProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
