/*
 * Keeps one message page dialog in a static field: getInstance builds it only when none is stored,
 * and dismiss clears the field so the next call builds a new one.
 */
package com.solsavio.mobile.widget.view;

import android.app.Activity;

/**
 * 悬浮菜单[消息]：服务器上当前用户的消息页
 */
public class GrMsgDialog extends GrHomeDialog {

	private static GrMsgDialog instance;

	private GrMsgDialog(Activity activity) {
		super(activity, "消息", pageUrl("/web/msg"));
	}

	/**
	 * The activity is used only when no dialog is stored; while one is stored, a call with another
	 * activity still gets the old dialog.
	 */
	public static GrMsgDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrMsgDialog(activity);
		}
		return instance;
	}

	@Override
	public void dismiss() {
		instance = null;
		super.dismiss();
	}
}
