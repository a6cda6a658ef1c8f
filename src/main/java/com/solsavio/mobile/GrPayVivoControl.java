/*
 * Holds one Vivo payment dialog in a static field. createPayVivoDialog builds it, centres it and
 * sizes its window from the display, and clearAllDialog dismisses and forgets it. getInstance
 * lazily creates a singleton with no state of its own.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.dialog.GrPayVivoDialog;

public class GrPayVivoControl {
	
	private static final String TAG = "GrPayVivoControl";
	private static GrPayVivoControl mPayVivoControl;
	/**
	 * Only the most recently created dialog is held here, and clearAllDialog dismisses just that
	 * one.
	 */
	private static GrPayVivoDialog mPayVivoDialog;
	
	public static void clearAllDialog() {
		if (mPayVivoDialog != null) {
			mPayVivoDialog.dismiss();
			mPayVivoDialog = null;
		}
	}
	
	public static GrPayVivoDialog createPayVivoDialog(Activity activity,
			SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener,
			GRPayParams params, GRUserExtraData extraData,
			int ratio, int hideAlipay, int hideWx) {
		mPayVivoDialog = new GrPayVivoDialog(activity, onPayProcessListener, params, extraData, ratio, hideAlipay, hideWx);
		WindowManager windowManager = activity.getWindowManager();
		Window window = mPayVivoDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		Display display = windowManager.getDefaultDisplay();
		Point point = new Point();
		// getSize reports the area available to the app, which can be smaller than the physical
		// screen by the system bars.
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		// In landscape the width is 80% of the screen height, e.g. 1920x1080 gives 864 px; in
		// portrait the window wraps its content. Both branches pad the decor view 10 px left and
		// right.
		if (width > height) {
			window.getDecorView().setPadding(10, 0, 10, 0);
			WindowManager.LayoutParams layoutParams = window
					.getAttributes();
			layoutParams.width = (80 * height / 100);
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}else{
			window.getDecorView().setPadding(10, 0, 10, 0);
			WindowManager.LayoutParams layoutParams = window
					.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		}
		return mPayVivoDialog;
	}
	
	public static GrPayVivoControl getInstance() {
		if (mPayVivoControl == null) {
			mPayVivoControl = new GrPayVivoControl();
		}
		return mPayVivoControl;
	}

}
