// Stand-in for the ad SDK's privacy controller: by default the ad SDK may use each device reading.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

	public boolean alist() {
		return true;
	}

	public boolean isCanUsePhoneState() {
		return true;
	}

	public String getDevImei() {
		return null;
	}

	public boolean isCanUseLocation() {
		return true;
	}

	public boolean isCanUseWifiState() {
		return true;
	}

	public boolean isCanUseWriteExternal() {
		return true;
	}

	public TTLocation getTTLocation() {
		return null;
	}
}
