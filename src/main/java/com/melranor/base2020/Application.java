/*
 * Sets up the ad SDK when the process starts. onCreate reads toutiaoad.json from the app assets
 * and takes the app id, the app name and three ad codes from it. It stores the codes in Activity's
 * static fields for use on login, then initializes TTAdSdk with a fixed configuration. If the
 * asset is missing or lacks a key, the exception is printed, the built-in id and name stay or are
 * only partly replaced, and initialization still runs.
 */
package com.melranor.base2020;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Application extends com.teldanex.proxy.Application {
	/**
	 * Builds a new controller for the single init call below.
	 */
	private static TTCustomController getController(){

		return new MyTTCustomController();

	}

	/**
	 * Returns the whole asset as UTF-8 text, sizing the buffer from available() and filling it
	 * with one read; any IOException, such as a missing file, yields an empty string rather than
	 * escaping to the caller.
	 */
	public String GetAssetsTxtString(String fileName) throws IOException {
		int len = 0;
		byte[] buffer;
		try {
			InputStream in = getAssets().open(fileName);
			len = in.available();
			buffer = new byte[len];
			in.read(buffer, 0, len);
			in.close();
			return new String(buffer, "utf-8");
		}
		catch (IOException e) {
			return "";
		}

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Fallbacks used when the asset cannot be read or parsed; an empty string from
		// GetAssetsTxtString makes the JSONObject constructor throw, so both values stay.
		String appId="YOUR_TT_APP_ID";
		String appName="game";
		try {
			String jsonstr=GetAssetsTxtString("toutiaoad.json");

			final JSONObject jsonObject = new JSONObject(jsonstr);

			 // Keys are read in order, so if a later key is missing, appId and appName may already
			 // be replaced while the Activity ad codes keep their empty values.
			 appId = jsonObject.getString("appId");
			 appName = jsonObject.getString("appName");
			String adCodeRefreshShop = jsonObject.getString("codeRefreshShop");
			String adCodePVP = jsonObject.getString("codePVP");
			String adDoubleBox = jsonObject.getString("codeDoubleBox");

			Log.i("Unity", "TTappid:"+appId);
			Log.i("Unity", "TTappName:"+appName);
			Log.i("Unity", "TTadCodeRefreshShop:"+adCodeRefreshShop);
			Log.i("Unity", "TTadCodePVP:"+adCodePVP);
			Log.i("Unity", "TTadCodeDoubleBox :"+adDoubleBox );

			Activity.AdCodeRefreshShop=adCodeRefreshShop;
			Activity.AdCodePVP=adCodePVP;
			Activity.AdCodeDoubleBox =adDoubleBox ;
		} catch (Exception e) {
			e.printStackTrace();
		}

		TTAdSdk.init(this,
				new TTAdConfig.Builder()
						.appId(appId)
						.useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
						.appName(appName)
						.titleBarTheme(1) // 设置标题栏主题
						.allowShowNotify(false)  //是否允许sdk展示通知栏提示
						.allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
						.debug(false)  //测试阶段打开，可以通过日志排查问题，上线时去除该调用
						.directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
						.supportMultiProcess(false)  //是否支持多进程，true支持
						.customController(getController()) //个人信息保护管理
						.build());
	}
	/**
	 * Every override returns the base class result unchanged, so this controller makes no decision
	 * of its own.
	 */
	private static class MyTTCustomController extends TTCustomController {


		@Override
		public boolean alist() {
			return super.alist();
		}

		@Override
		public boolean isCanUsePhoneState()
		{
			return super.isCanUsePhoneState();
		}

		@Override
		public String getDevImei() {
			return super.getDevImei();
		}

		@Override
		public boolean isCanUseLocation() {
			return super.isCanUseLocation();
		}

		@Override
		public boolean isCanUseWifiState() {
			return super.isCanUseWifiState();
		}

		@Override
		public boolean isCanUseWriteExternal() {
			return super.isCanUseWriteExternal();
		}

		@Override
		public TTLocation getTTLocation() {
			return super.getTTLocation();
		}
	}

}
