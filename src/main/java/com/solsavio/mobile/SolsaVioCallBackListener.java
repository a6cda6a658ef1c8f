package com.solsavio.mobile;

import android.os.Handler;

/**
 * The listeners the SDK's screens report to.
 */
public class SolsaVioCallBackListener {

	public static OnCallbackListener mChangePasswordListener;
	public static OnCallbackListener mLogoutListener;
	public static OnCallbackListener mRegisterListener;
	public static OnExitPlatformListener mExitPlatformListener;
	/**
	 * Set by GrShowGameNotice.show: each message's what goes to its OnLoginProcessListener.
	 */
	public static Handler mOnLoginProcessListener;

	public interface OnCallbackListener {
		void callback(int code);
	}

	public interface OnLoginProcessListener {
		void finishLoginProcess(int ret_code);

		void finishLogoutProcess(int ret_code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int ret_code);
	}

	public interface OnExitPlatformListener {
	}
}
