package com.solsavio.statistics.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.StringHelper;

import java.util.UUID;

public class Util {

	/**
	 * The device's id: ANDROID_ID, or, where the device has none (or the known shared value), a
	 * random id made once and kept in the SDK's settings.
	 */
	public static String getDeviceParams(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!StringHelper.isBlank(id) && !"9774d56d682e549c".equalsIgnoreCase(id))
			return id;
		synchronized (Util.class) {
			id = ImageUtils.getStringKeyForValue(context, "solsavio_device_uuid");
			if (StringHelper.isBlank(id)) {
				id = UUID.randomUUID().toString();
				ImageUtils.setSharePreferences(context, "solsavio_device_uuid", id);
			}
		}
		return id;
	}

	/**
	 * The advertising id (OAID) of the MSA service; "" here, as no MSA SDK is bundled.
	 */
	public static String getMSADeviceParams(Context context) {
		return "";
	}

	/**
	 * An int meta-data value of the app's manifest, 0 when missing or not a number.
	 */
	public static int getIntFromMateData(Context context, String key) {
		return GRHttpUtils.getIntFromMateData(context, key);
	}

	/**
	 * True when view has the focus and the soft keyboard covers part of its window (its visible
	 * frame is more than a quarter of the screen short).
	 */
	public static boolean checkInputMethodVisible(Activity activity, View view) {
		if (view == null || !view.hasFocus())
			return false;
		Rect frame = new Rect();
		view.getRootView().getWindowVisibleDisplayFrame(frame);
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		return screenHeight - frame.bottom > screenHeight / 4;
	}

	public static void hideSoftInputForDialogFragment(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Keeps the game's full screen while the dialog shows: no status bar, drawn into a display
	 * cutout (API 28+), navigation bar hidden until swiped in.
	 */
	public static void applyDialogCompat(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null)
			return;
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= 28) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(params);
		}
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	public static class DensityUtil {

		/**
		 * dp to pixels, rounded: 8dp at density 3 is 24.
		 */
		public static int dip2px(Context context, float dpValue) {
			float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}
	}
}
