/*
 * Reads the display's real metrics, which include system bar areas, to give the screen's pixel
 * size as text or its diagonal in inches.
 */
package com.solsavio.statistics.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

	private static DisplayMetrics getMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	/**
	 * Width by height in pixels, e.g. "1080*2340".
	 */
	public static String getScreenResolution(Activity activity) {
		DisplayMetrics metrics = getMetrics(activity);
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	/**
	 * The screen's diagonal in inches.
	 */
	public static double getScreenInch(Activity activity) {
		DisplayMetrics metrics = getMetrics(activity);
		double x = metrics.widthPixels / (double) metrics.xdpi;
		double y = metrics.heightPixels / (double) metrics.ydpi;
		// Pythagoras on the sides in inches: a 1080*2340 screen at 400 dpi on both axes gives
		// sides of 2.7 and 5.85, so a diagonal of about 6.44.
		return Math.sqrt(x * x + y * y);
	}
}
