package com.solsavio.mobile;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.dialog.GrPayXiaomiDialog;

public class GrPayXiaomiControl {
    private static final String TAG = "GrPayXiaomiControl";
    private static GrPayXiaomiControl mPayXiaomiControl;
    private static GrPayXiaomiDialog mPayXiaomiDialog;

    public static void clearAllDialog() {
        if (mPayXiaomiDialog != null) {
            mPayXiaomiDialog.dismiss();
            mPayXiaomiDialog = null;
        }
    }

    public static GrPayXiaomiDialog createPayXiaomiDialog(Activity paramActivity,
                                                          SolsaVioCallBackListener.OnPayProcessListener paramOnPayProcessListener,
                                                          GRPayParams paramPayParams, GRUserExtraData paramGorGUserExtraData,
                                                          int paramInt1, int paramInt2, int paramInt3) {
        mPayXiaomiDialog = new GrPayXiaomiDialog(paramActivity, paramOnPayProcessListener, paramPayParams, paramGorGUserExtraData, paramInt1, paramInt2, paramInt3);
        WindowManager localWindowManager = paramActivity.getWindowManager();
        Window localWindow = mPayXiaomiDialog.getWindow();
        localWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display localDisplay = localWindowManager.getDefaultDisplay();
        Point localPoint = new Point();
        localDisplay.getSize(localPoint);
        int i = localPoint.x;
        int j = localPoint.y;
        if (i > j) {
            localWindow.getDecorView().setPadding(10, 0, 10, 0);
            WindowManager.LayoutParams localLayoutParams = localWindow
                    .getAttributes();
            localLayoutParams.width = (55 * i / 100);
            localLayoutParams.height = -2;
            localWindow.setAttributes(localLayoutParams);
        }else{
            localWindow.getDecorView().setPadding(5, 0, 5, 0);
            WindowManager.LayoutParams localLayoutParams = localWindow
                    .getAttributes();
            localLayoutParams.width = -2;
            localLayoutParams.height = -2;
            localWindow.setAttributes(localLayoutParams);
        }
        return mPayXiaomiDialog;
    }

    public static GrPayXiaomiControl getInstance() {
        if (mPayXiaomiControl == null) {
            mPayXiaomiControl = new GrPayXiaomiControl();
        }
        return mPayXiaomiControl;
    }

}
