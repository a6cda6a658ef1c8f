/*
 * Places payment orders for the two payment methods. Both order methods build the same form in
 * orderParams, and the second adds agent_id. request then posts the form on the calling thread and
 * parses the body into a RechargeWebJavaBean. It hands the bean, or null, to the callback on the
 * main thread together with the caller's flag, so one callback can tell the requests apart.
 */
package com.solsavio.mobile.widget.view;

import android.content.Context;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 支付宝/微信下单。在调用线程（工作线程）上请求，结果 callback(flag, RechargeWebJavaBean 或 null)
 * 在主线程回调，因为支付对话框会在回调里操作界面。
 */
public class GrControlAllPay {

	private Context mContext;

	public GrControlAllPay(Context context) {
		mContext = context;
	}

	public void getAlipayId(String serverId, String money, String userId, String userName, String orderid,
			GRUserExtraData extraData, GRPayParams params, String flag, GrRequestCallback callback) {
		HashMap<String, String> form = orderParams(serverId, money, userId, userName, orderid, extraData, params);
		// The post runs right here on the caller's thread, so callers start it from a worker
		// thread.
		request("/pay/alipay", form, flag, callback);
	}

	public void getWechatId(String serverId, String money, String userId, String userName, String agentId,
			String orderid, GRUserExtraData extraData, GRPayParams params, String flag, GrRequestCallback callback) {
		HashMap<String, String> form = orderParams(serverId, money, userId, userName, orderid, extraData, params);
		form.put("agent_id", agentId);
		request("/pay/wechat", form, flag, callback);
	}

	private HashMap<String, String> orderParams(String serverId, String money, String userId, String userName,
			String orderid, GRUserExtraData extraData, GRPayParams params) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("appid", GrBaseInfo.gAppId);
		form.put("server_id", serverId);
		form.put("money", money);
		form.put("uid", userId);
		form.put("uname", userName);
		form.put("orderid", orderid);
		form.put("site_id", CommonFunctionUtils.getSiteId(mContext));
		// role_id and product_name are sent only when their objects are non-null; the other fields
		// are always put, even when their values are null.
		if (extraData != null) {
			form.put("role_id", extraData.getRoleID());
		}
		if (params != null) {
			form.put("product_name", params.getProductName());
		}
		return form;
	}

	private void request(String path, HashMap<String, String> form, String flag, GrRequestCallback callback) {
		String body = GRHttpUtils.post(path, form);
		RechargeWebJavaBean bean = null;
		// A null body and a body that fails to parse both give a null bean, so the callback must
		// handle null.
		if (body != null) {
			try {
				bean = RechargeWebJavaBean.fromJson(new JSONObject(body));
			} catch (Exception e) {
				bean = null;
			}
		}
		// deliver drops the result when the callback is null.
		SolsaVioThreadManager.deliver(callback, flag, bean);
	}
}
