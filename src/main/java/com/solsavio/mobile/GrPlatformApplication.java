/*
 * Fills the static PhoneModel fields with device, app, network, memory, CPU and disk readings,
 * taken from GrBaseInfo.gContext. This happens once, when getApp first builds the instance. Later
 * calls return the same object without reading again, so readings such as network or free disk
 * keep the values from that first call.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.statistics.util.NetUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.Util;

/**
 * The SDK's app-wide object. Made once, it reads the device into PhoneModel for the uploads and
 * the login.
 */
public class GrPlatformApplication {

	private static GrPlatformApplication app;

	private GrPlatformApplication(Context context) {
		PhoneModel.device_id = Util.getDeviceParams(context);
		PhoneModel.device_brand = Build.MANUFACTURER;
		PhoneModel.device_model = Build.MODEL;
		PhoneModel.system = Build.VERSION.RELEASE;
		PhoneModel.network = NetUtils.getNetworkStateName(context);
		PhoneModel.app_version = CommonFunctionUtils.getSolsavioGameVersion(context);
		PhoneModel.oaid = Util.getMSADeviceParams(context);
		// PhoneModel holds text, so the numeric readings are turned into strings with + "".
		PhoneModel.memory = PhoneBaseInfoHelper.getTotalMemory(context) + "";
		PhoneModel.processor_model = PhoneBaseInfoHelper.getCpuName(context);
		PhoneModel.cpu_count = PhoneBaseInfoHelper.getNumCpuCores() + "";
		PhoneModel.cpu_max_frequency = PhoneBaseInfoHelper.getMaxCpuFreq();
		PhoneModel.disk_size = PhoneBaseInfoHelper.getTotalInternalMemorySize() + "";
		PhoneModel.remain_disk_size = PhoneBaseInfoHelper.getAvailableInternalMemorySize() + "";
		// Free memory and screen resolution need an Activity. When the context is not one, those
		// two fields keep whatever they held before.
		if (context instanceof Activity) {
			PhoneModel.remain_memory = PhoneBaseInfoHelper.getAvailMemory((Activity) context) + "";
			PhoneModel.screen_resolution = ScreenUtils.getScreenResolution((Activity) context);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The constructor reads
	 * gContext as it stands at that moment.
	 */
	public static synchronized GrPlatformApplication getApp() {
		if (app == null) {
			app = new GrPlatformApplication(GrBaseInfo.gContext);
		}
		return app;
	}
}
