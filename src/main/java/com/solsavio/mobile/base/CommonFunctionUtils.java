package com.solsavio.mobile.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonFunctionUtils {

	/**
	 * Dismisses the dialog when it is showing; null and closed dialogs are left alone.
	 */
	public static void cancelDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static String getAgentId(Context context) {
		return getMetaDataString(context, "SOLSAVIO_AGENT_ID");
	}

	public static String getSiteId(Context context) {
		return getMetaDataString(context, "SOLSAVIO_SITE_ID");
	}

	/**
	 * The game's versionName, "" when it cannot be read.
	 */
	public static String getSolsavioGameVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * A meta-data value as text whatever its type (aapt stores "100" as an int), "" when missing.
	 */
	private static String getMetaDataString(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			if (data == null || data.get(key) == null)
				return "";
			return String.valueOf(data.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
