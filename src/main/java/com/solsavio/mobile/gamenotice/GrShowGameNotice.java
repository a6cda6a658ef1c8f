/*
 * Fetches the game's notice before login, shows it, then starts login. show installs a main-thread
 * handler as the shared login-result listener and posts /sdk/notice with the app id on a worker
 * thread. Back on the UI thread it either logs in at once when there is no notice, or shows a
 * dialog whose OK button starts login. A failed request or parse leaves the notice empty, so login
 * still starts.
 */
package com.solsavio.mobile.gamenotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 登录前的游戏公告：有公告时先显示，点击确定后进入登录流程
 */
public class GrShowGameNotice {

	private static final String TAG = "GrShowGameNotice";

	private static GrShowGameNotice instance;

	public static GrShowGameNotice getInstance() {
		if (instance == null) {
			instance = new GrShowGameNotice();
		}
		return instance;
	}

	/**
	 * Each call replaces the shared handler, so only the latest listener gets results; a null
	 * listener drops them.
	 */
	public void show(final Activity activity, final SolsaVioCallBackListener.OnLoginProcessListener listener) {
		// 登录流程的结果（-1取消，0登录成功）都经主线程交给listener
		SolsaVioCallBackListener.mOnLoginProcessListener = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (listener != null) {
					listener.finishLoginProcess(msg.what);
				}
			}
		};
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Starts empty; only a reply with ret 1 fills it, so a null body, bad JSON or any
				// other ret goes straight to login.
				String notice = "";
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("gameid", GrBaseInfo.gAppId);
					String result = GRHttpUtils.post("/sdk/notice", params);
					if (result != null) {
						JSONObject json = new JSONObject(result);
						if (json.optInt("ret") == 1) {
							notice = json.optString("notice");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String mNotice = notice;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mNotice.length() == 0) {
							GrControlCenter.getInstance().login(activity, false, "");
							return;
						}
						Log.i(TAG, "show notice");
						// The dialog cannot be cancelled, so its OK button is the only way on to
						// login from here.
						new AlertDialog.Builder(activity)
								.setTitle("游戏公告")
								.setMessage(mNotice)
								.setCancelable(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										GrControlCenter.getInstance().login(activity, false, "");
									}
								}).show();
					}
				});
			}
		});
	}
}
