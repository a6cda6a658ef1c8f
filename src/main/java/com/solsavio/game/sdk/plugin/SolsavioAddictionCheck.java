/*
 * Two separate features share one lazily created instance. start asks the server, on a pool
 * thread, whether the current user may play; when the reply says no, it shows a dialog on the
 * activity's UI thread that back and outside taps cannot dismiss. ageWarnTipsShow and
 * ageWarnTipsDismiss add and remove one age notice over the activity's decor view. They keep that
 * notice in mAgeTips, so a second show does not stack notices.
 */
package com.solsavio.game.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 防沉迷：登录后向服务器查询是否允许游戏，登录前在游戏上显示适龄提示
 */
public class SolsavioAddictionCheck {

	private static final String TAG = "SolsavioAddictionCheck";

	private static SolsavioAddictionCheck instance;

	/**
	 * The notice currently attached, or null; it is touched only inside runOnUiThread runnables,
	 * so every read and write happens on the UI thread.
	 */
	private TextView mAgeTips;

	public static SolsavioAddictionCheck getInstance() {
		if (instance == null) {
			instance = new SolsavioAddictionCheck();
		}
		return instance;
	}

	public void init() {
		Log.i(TAG, "init");
	}

	/**
	 * 查询当前用户是否允许游戏，不允许时显示服务器的提示
	 * @param activity 游戏的Activity
	 * @param platformFlag 1：敢热账号，0：第三方账号
	 */
	public void start(final Activity activity, final int platformFlag) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				// A session from gSessionObj with platformFlag 1 sends that session's uid and
				// sessionid. Otherwise the verified channel token is used, and with neither the
				// request carries only gameid.
				if (platformFlag == 1 && GrBaseInfo.gSessionObj != null) {
					params.put("uid", GrBaseInfo.gSessionObj.getUid());
					params.put("sessionid", GrBaseInfo.gSessionObj.getSessionid());
				} else if (GRSDK.getInstance().getUToken() != null) {
					params.put("uid", GRSDK.getInstance().getUToken().getUserID() + "");
					params.put("sessionid", GRSDK.getInstance().getUToken().getToken());
				}
				params.put("gameid", GrBaseInfo.gAppId);
				try {
					String result = GRHttpUtils.post("/user/addiction", params);
					// No reply lets play go on without any notice.
					if (result == null) {
						return;
					}
					JSONObject json = new JSONObject(result);
					// The notice appears only when ret is 1 and play is present and 0; a missing
					// play defaults to 1, so a reply without it never blocks.
					if (json.optInt("ret") == 1 && json.optInt("play", 1) == 0) {
						final String msg = json.optString("msg");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new AlertDialog.Builder(activity)
										.setTitle("防沉迷提示")
										.setMessage(msg)
										.setCancelable(false)
										.setPositiveButton("确定", null)
										.show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 在游戏右上角显示适龄提示
	 */
	public void ageWarnTipsShow(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAgeTips != null && mAgeTips.getParent() != null) {
					// If the notice is already shown on this activity there is nothing to do. If
					// it is attached to another activity's window, it is detached first so that a
					// new notice replaces it.
					if (mAgeTips.getContext() == activity) {
						return;
					}
					((ViewGroup) mAgeTips.getParent()).removeView(mAgeTips);
				}
				mAgeTips = new TextView(activity);
				mAgeTips.setText("适龄提示：本游戏适合16岁以上的玩家");
				mAgeTips.setTextColor(Color.WHITE);
				mAgeTips.setBackgroundColor(0x99000000);
				mAgeTips.setPadding(12, 6, 12, 6);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.RIGHT);
				((ViewGroup) activity.getWindow().getDecorView()).addView(mAgeTips, params);
			}
		});
	}

	public void ageWarnTipsDismiss(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAgeTips != null && mAgeTips.getParent() != null) {
					((ViewGroup) mAgeTips.getParent()).removeView(mAgeTips);
				}
				mAgeTips = null;
			}
		});
	}
}
