package com.solsavio.mobile;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.dialog.GrPayVivoDialog;

public class GrPayVivoControl {
	
	private static final String TAG = "GrPayVivoControl";
	private static GrPayVivoControl mPayVivoControl;
	private static GrPayVivoDialog mPayVivoDialog;
	
	public static void clearAllDialog() {
		if (mPayVivoDialog != null) {
			mPayVivoDialog.dismiss();
			mPayVivoDialog = null;
		}
	}
	
	public static GrPayVivoDialog createPayVivoDialog(Activity paramActivity,
			SolsaVioCallBackListener.OnPayProcessListener paramOnPayProcessListener,
			GRPayParams paramPayParams, GRUserExtraData paramGorGUserExtraData,
			int paramInt1, int paramInt2, int paramInt3) {
		mPayVivoDialog = new GrPayVivoDialog(paramActivity, paramOnPayProcessListener, paramPayParams, paramGorGUserExtraData, paramInt1, paramInt2, paramInt3);
		WindowManager localWindowManager = paramActivity.getWindowManager();
		Window localWindow = mPayVivoDialog.getWindow();
		localWindow.setGravity(17);
		Display localDisplay = localWindowManager.getDefaultDisplay();
		Point localPoint = new Point();
		localDisplay.getSize(localPoint);
		int i = localPoint.x;
		int j = localPoint.y;
		if (i > j) {
			localWindow.getDecorView().setPadding(10, 0, 10, 0);
			WindowManager.LayoutParams localLayoutParams = localWindow
					.getAttributes();
			localLayoutParams.width = (80 * j / 100);
			localLayoutParams.height = -2;
			localWindow.setAttributes(localLayoutParams);
		}else{
			localWindow.getDecorView().setPadding(10, 0, 10, 0);
			WindowManager.LayoutParams localLayoutParams = localWindow
					.getAttributes();
			localLayoutParams.width = -2;
			localLayoutParams.height = -2;
			localWindow.setAttributes(localLayoutParams);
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
