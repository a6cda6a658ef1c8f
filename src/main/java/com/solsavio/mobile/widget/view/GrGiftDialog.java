/*
 * Gift page of the float menu: a GrHomeDialog titled 礼包 that loads /web/gift.
 */
package com.solsavio.mobile.widget.view;

import android.app.Activity;

/**
 * 悬浮菜单[礼包]：服务器上当前用户的礼包页
 */
public class GrGiftDialog extends GrHomeDialog {

	private static GrGiftDialog instance;

	private GrGiftDialog(Activity activity) {
		// The URL is fixed at construction, with the session current at that moment.
		super(activity, "礼包", pageUrl("/web/gift"));
	}

	public static GrGiftDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrGiftDialog(activity);
		}
		return instance;
	}

	@Override
	public void dismiss() {
		// Cleared so the next getInstance builds a page with the current session;
		// GrHomeDialog.dismiss leaves its own instance alone because this is a different object.
		instance = null;
		super.dismiss();
	}
}
