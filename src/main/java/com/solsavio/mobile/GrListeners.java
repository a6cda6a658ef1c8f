/*
 * Holds callback interfaces passed between the SDK's own windows; the one shown adds a single
 * method to GrRequestCallback.
 */
package com.solsavio.mobile;

import com.solsavio.sdk.net.GrRequestCallback;

/**
 * SDK内部窗口之间的回调
 */
public class GrListeners {

	/**
	 * 通过手机验证码重设密码成功后回调
	 */
	public interface OnChangePwdUsePhoneListener extends GrRequestCallback {
		void onChangePwdUsePhoneListener();
	}
}
