/*
 * Fetches game settings on a worker thread and saves them to preferences. The coin rate is stored
 * only when the coin-info reply has ret 1. Then /sdk/app_info is posted, and its is_upload flag is
 * saved as a boolean.
 */
package com.solsavio.mobile.service;

import android.app.Activity;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.CoinInfo;
import com.solsavio.sdk.net.service.SystemService;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 游戏配置：是否上传设备信息（solsavio_is_upload，下次初始化时读取）与游戏币比例（solsavio_coin_rate）
 */
public class GrAppInfoService {

	private Activity mActivity;

	public GrAppInfoService(Activity activity) {
		mActivity = activity;
	}

	public void getAppInfoThread() {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("appid", GrBaseInfo.gAppId);
				params.put("channel_id", GrBaseInfo.gChannelId);
				CoinInfo coinInfo = SystemService.getInstance().getGameCoinInfo(GrBaseInfo.gAppId);
				// Any other reply keeps the old stored rate; GrPayDialog reads 0 if none was ever
				// stored.
				if (coinInfo != null && coinInfo.getRet() == 1) {
					ImageUtils.setCoinInfoToSharePreferences(mActivity, coinInfo);
				}
				String body = GRHttpUtils.post("/sdk/app_info", params);
				if (body == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject(body);
					if (json.optInt("ret") == 1) {
						// is_upload 1 becomes true and any other value false; a reply whose ret is
						// not 1 leaves the stored flag untouched.
						ImageUtils.setSharePreferences(mActivity, "solsavio_is_upload", json.optInt("is_upload") == 1);
					}
				} catch (Exception e) {
					// A body that is not JSON is only logged, together with the raw text.
					Log.e("GrAppInfoService", "app_info: " + body);
				}
			}
		});
	}
}
