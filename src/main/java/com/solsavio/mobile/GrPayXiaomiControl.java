/*
 * Holds one Xiaomi payment dialog in a static field. createPayXiaomiDialog builds it, anchors it
 * at the bottom centre and sizes it from the display, and clearAllDialog dismisses and drops it.
 * getInstance lazily creates a singleton that keeps no state of its own.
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
import com.solsavio.mobile.dialog.GrPayXiaomiDialog;

public class GrPayXiaomiControl {
    private static final String TAG = "GrPayXiaomiControl";
    private static GrPayXiaomiControl mPayXiaomiControl;
    /**
     * Only the latest dialog from createPayXiaomiDialog is kept, so clearAllDialog reaches just
     * that one.
     */
    private static GrPayXiaomiDialog mPayXiaomiDialog;

    public static void clearAllDialog() {
        if (mPayXiaomiDialog != null) {
            mPayXiaomiDialog.dismiss();
            mPayXiaomiDialog = null;
        }
    }

    public static GrPayXiaomiDialog createPayXiaomiDialog(Activity activity,
                                                          SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener,
                                                          GRPayParams params, GRUserExtraData extraData,
                                                          int ratio, int hideAlipay, int hideWx) {
        mPayXiaomiDialog = new GrPayXiaomiDialog(activity, onPayProcessListener, params, extraData, ratio, hideAlipay, hideWx);
        WindowManager windowManager = activity.getWindowManager();
        Window window = mPayXiaomiDialog.getWindow();
        // The window sits against the lower edge, centred horizontally, instead of in the middle
        // of the screen as the Vivo dialog does.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getSize gives the app's usable display area, so system bars can make it smaller than the
        // panel.
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // In landscape the width is 55% of the screen width, e.g. 1920x1080 gives 1056 px, with 10
        // px side padding; portrait wraps the content with 5 px padding.
        if (width > height) {
            window.getDecorView().setPadding(10, 0, 10, 0);
            WindowManager.LayoutParams layoutParams = window
                    .getAttributes();
            layoutParams.width = (55 * width / 100);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }else{
            window.getDecorView().setPadding(5, 0, 5, 0);
            WindowManager.LayoutParams layoutParams = window
                    .getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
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
