/*
 * Opens the shared home dialog on the address stored under the key solsavio_kfaddress_url; the
 * from argument changes nothing on screen.
 */
package com.solsavio.mobile.widget.view;

import android.app.Activity;

import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;

/**
 * 在线客服：启动时保存的客服地址(solsavio_kfaddress_url)的网页
 */
public class GrOnlineServiceDialog extends GrHomeDialog {

	/**
	 * @param from 打开的入口：0 忘记密码，1 客服中心
	 */
	public GrOnlineServiceDialog(Activity activity, int from) {
		super(activity, "在线客服", ImageUtils.getStringKeyForValue(activity, "solsavio_kfaddress_url"));
		// from is only written to the log, so its value does not change which page or title the
		// dialog shows.
		Log.i("solsavio", "online service from " + from);
	}
}
