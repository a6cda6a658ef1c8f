/*
 * Turns battery change broadcasts into a stored percentage, written under solsavio_phone_battery
 * for other code to read later.
 */
package com.solsavio.sdk.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.solsavio.mobile.utils.ImageUtils;

/**
 * 电量广播：把电量百分比存入 solsavio_phone_battery
 */
public class GrBatteryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other broadcasts and a null intent are ignored, so registering this receiver for more
		// actions stores nothing extra.
		if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// The -1 default means the level extra is missing; returning here keeps the last stored
		// value instead of overwriting it.
		if (level < 0) {
			return;
		}
		// Scales to a percentage: level 45 on scale 50 stores 90. A scale of 0 or less would
		// divide by zero, so level is stored unchanged instead.
		ImageUtils.setSharePreferences(context, "solsavio_phone_battery", scale > 0 ? level * 100 / scale : level);
	}
}
