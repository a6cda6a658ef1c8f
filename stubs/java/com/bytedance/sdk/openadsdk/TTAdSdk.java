// Stand-in for the ad SDK's entry point: init keeps and prints the configuration it is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

	private static TTAdConfig config;

	public static void init(Context context, TTAdConfig adConfig) {
		config = adConfig;
		System.out.println("TTAdSdk.init appId=" + adConfig.getAppId() + " appName=" + adConfig.getAppName());
	}

	public static TTAdConfig getConfig() {
		return config;
	}
}
