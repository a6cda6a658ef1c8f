package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.dialog.GrPayVivoDialog;

/**
 * YSDK渠道的充值界面：仿vivo充值 Dialog，微信一直显示，支付宝只在服务器允许(isalipay为1)时显示
 */
public class GrPayYsdkControl {

	private static GrPayVivoDialog mPayYsdkDialog;

	public static GrPayVivoDialog createPayYsdkDialog(Activity paramActivity,
			SolsaVioCallBackListener.OnPayProcessListener paramOnPayProcessListener,
			GRPayParams paramPayParams, GRUserExtraData paramGorGUserExtraData,
			int ratio, int isalipay) {
		int hideAlipay = isalipay == 1 ? 0 : 1;
		mPayYsdkDialog = new GrPayVivoDialog(paramActivity, paramOnPayProcessListener, paramPayParams, paramGorGUserExtraData, ratio, hideAlipay, 0);
		setDialogSize(paramActivity, mPayYsdkDialog);
		return mPayYsdkDialog;
	}

	/**
	 * Sizes a pay dialog as GrPayVivoControl does: centred; in landscape 80% of the screen height
	 * wide, in portrait wrap content.
	 */
	public static void setDialogSize(Activity activity, Dialog dialog) {
		Window localWindow = dialog.getWindow();
		localWindow.setGravity(17);
		localWindow.getDecorView().setPadding(10, 0, 10, 0);
		Display localDisplay = activity.getWindowManager().getDefaultDisplay();
		Point localPoint = new Point();
		localDisplay.getSize(localPoint);
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		localLayoutParams.width = localPoint.x > localPoint.y ? (80 * localPoint.y / 100) : -2;
		localLayoutParams.height = -2;
		localWindow.setAttributes(localLayoutParams);
	}
}
