package com.solsavio.mobile.log;

/**
 * The SDK's log: every line goes to android.util.Log, under the tag "solsavio" when none is given.
 */
public class Log {

	private static final String TAG = "solsavio";

	public static void i(String msg) {
		android.util.Log.i(TAG, msg + "");
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg + "");
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg + "");
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg + "");
	}
}
