/*
 * Builds this channel's pay dialog by handing every argument to
 * GrPayVivoControl.createPayVivoDialog, after turning the server's Alipay flag into a hide flag.
 * It also sizes a pay dialog against the current screen.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.dialog.GrPayVivoDialog;

/**
 * YSDK渠道的充值界面：仿vivo充值 Dialog，微信一直显示，支付宝只在服务器允许(isalipay为1)时显示
 */
public class GrPayYsdkControl {

	public static GrPayVivoDialog createPayYsdkDialog(Activity activity,
			SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener,
			GRPayParams params, GRUserExtraData extraData,
			int ratio, int isalipay) {
		// Only 1 shows Alipay. An isalipay of 1 gives hideAlipay 0, while 0, 2 or any other value
		// gives 1 and hides it.
		int hideAlipay = isalipay == 1 ? 0 : 1;
		return GrPayVivoControl.createPayVivoDialog(activity, onPayProcessListener, params, extraData, ratio, hideAlipay, 0);
	}

	/**
	 * Sizes a pay dialog as GrPayVivoControl does: centred; in landscape 80% of the screen height
	 * wide, in portrait wrap content.
	 */
	public static void setDialogSize(Activity activity, Dialog dialog) {
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Padding is in raw pixels, not dp: 10 px on the left and right.
		window.getDecorView().setPadding(10, 0, 10, 0);
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Landscape is judged by x > y, so a square screen counts as portrait. On a 1920x1080
		// screen the width is 80 * 1080 / 100 = 864 px.
		layoutParams.width = point.x > point.y ? (80 * point.y / 100) : WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The changed width and height only reach the window once the attributes are set back.
		window.setAttributes(layoutParams);
	}
}
