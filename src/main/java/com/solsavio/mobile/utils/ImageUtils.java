/*
 * Reads and writes the SDK's settings in one private SharedPreferences file, opened through the
 * application context so any Context can be passed. Setters write with commit, and getters return
 * 0, "" or false for a missing key. It also stores the coin rate from a CoinInfo and reads the
 * app's label.
 */
package com.solsavio.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.solsavio.sdk.net.model.CoinInfo;

/**
 * The SDK's settings, all in one SharedPreferences file.
 */
public class ImageUtils {

	private static final String PREFS_NAME = "solsavio_prefs";

	private static SharedPreferences getPrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setSharePreferences(Context context, String key, boolean value) {
		// commit writes synchronously, so a caller on the UI thread waits for the disk write.
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static void setSharePreferences(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	public static void setSharePreferences(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static int getIntKeyForValue(Context context, String key) {
		return getPrefs(context).getInt(key, 0);
	}

	public static String getStringKeyForValue(Context context, String key) {
		// Returns "" rather than null for a missing key, which is why callers test with
		// TextUtils.isEmpty.
		return getPrefs(context).getString(key, "");
	}

	public static boolean getStringKeyForBoolValue(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void setCoinInfoToSharePreferences(Context context, CoinInfo coinInfo) {
		// Only the rate is kept from the CoinInfo.
		setSharePreferences(context, "solsavio_coin_rate", coinInfo.getRate());
	}

	/**
	 * The app's label, as the launcher shows it.
	 */
	public static String getApplicationName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// getApplicationLabel returns a CharSequence; valueOf turns it into a String.
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}
}
