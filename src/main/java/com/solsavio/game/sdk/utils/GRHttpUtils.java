/*
 * Sends form posts to the SDK server and reads manifest meta-data. post builds the URL from
 * GRSDK's domain, so GRSDK.onAppAttachBaseContext must have stored that domain first. post turns
 * every failure into null, which its callers treat as a network error. The meta-data readers share
 * getMetaData and turn a missing key or a failed lookup into 0 or an empty string.
 */
package com.solsavio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GRHttpUtils {

	private static final String TAG = "GRHttpUtils";

	/**
	 * 以表单（UTF-8）POST 到 SDK 服务器地址 + path
	 * @return 返回内容；服务器无法连接或状态码不是 200 时为 null
	 */
	public static String post(String path, Map<String, String> params) {
		String domain = GRSDK.getInstance().getDomain();
		if (domain == null || domain.length() == 0) {
			Log.e(TAG, "no domain, " + path);
			return null;
		}
		// Drops one trailing slash, so a domain ending in / followed by the path /user/login gives
		// a single slash between them.
		if (domain.endsWith("/")) {
			domain = domain.substring(0, domain.length() - 1);
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				// Pairs follow HashMap iteration order, which is unspecified; keys and values are
				// form-encoded as UTF-8, and a null value is sent as an empty string.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(domain + path).openConnection();
			// Connecting may wait up to 5 s and each read up to 10 s, and the call blocks for that
			// long, so it belongs off the UI thread.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// Any status other than 200, including other 2xx codes, gives null.
			if (conn.getResponseCode() != 200) {
				Log.e(TAG, path + " http " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, path + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 读取 manifest 的 meta-data 整数值，没有时为 0
	 */
	public static int getIntFromMateData(Context context, String key) {
		Object value = getMetaData(context, key);
		// A Number is cut to an int; anything else is parsed from its trimmed text, so " 42 "
		// gives 42 and "abc" gives 0.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * 读取 manifest 的 meta-data 文本值，没有时为 ""
	 */
	public static String getStringFromMateData(Context context, String key) {
		Object value = getMetaData(context, key);
		return value == null ? "" : String.valueOf(value);
	}

	private static Object getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.get(key);
		} catch (Exception e) {
			return null;
		}
	}
}
