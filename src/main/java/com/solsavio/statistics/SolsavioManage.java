/*
 * Sends a one-time activation report. activateGame returns early while a report is running or once
 * the solsavio_activated flag is set; otherwise it posts /sdk/activate on the thread pool. Only a
 * reply with ret 1 sets the flag, so a failed or rejected attempt is tried again on a later call.
 * isActivating is guarded by this object's lock and keeps two reports from overlapping.
 */
package com.solsavio.statistics;

import android.app.Activity;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.statistics.util.Util;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 激活统计：每次安装只上报一次（成功后记在 solsavio_activated）
 */
public class SolsavioManage {

	private static SolsavioManage instance;

	private boolean isActivating = false;

	private SolsavioManage() {
	}

	public static synchronized SolsavioManage getInstance() {
		if (instance == null) {
			instance = new SolsavioManage();
		}
		return instance;
	}

	public synchronized void activateGame(final Activity activity) {
		// A null activity returns before any state changes, since the stored flag and the game id
		// are both read through it.
		if (activity == null || isActivating || ImageUtils.getStringKeyForBoolValue(activity, "solsavio_activated")) {
			return;
		}
		// Set before the task is queued and cleared in its finally block, so a second call made
		// while the post is running returns at once.
		isActivating = true;
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					// The int meta-data value is turned into text by concatenation, e.g. 1001
					// becomes "1001".
					params.put("gameid", GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID") + "");
					params.put("device_id", Util.getDeviceParams(activity));
					String body = GRHttpUtils.post("/sdk/activate", params);
					if (body != null && new JSONObject(body).optInt("ret") == 1) {
						ImageUtils.setSharePreferences(activity, "solsavio_activated", true);
						Log.i("solsavio", "activate success");
					}
				} catch (Exception e) {
					Log.e("solsavio", "activate: " + e);
				} finally {
					// Locks on the outer object, the same lock that activateGame holds, so
					// clearing the flag cannot interleave with a check in progress.
					synchronized (SolsavioManage.this) {
						isActivating = false;
					}
				}
			}
		});
	}
}
