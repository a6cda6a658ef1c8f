/*
 * Connects a game to GRSDK through a single shared instance. It forwards Activity lifecycle calls
 * and translates GRSDK result codes into GrSDKCallBack calls for the game. It also runs the
 * network steps for login type, orders and payment: PayService replies come back into
 * onGrRequestFinished, tagged "login", "order" or "pay". Shared state includes the platform flag,
 * mActivity, the pay params, the last role data and one progress dialog. initSDK must run first,
 * because it sets the callback and asks for the platform flag. submitExtendData must run before
 * sdkPay, because the order request reads the stored role data.
 */
package com.solsavio.game.sdk.connect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solsavio.game.sdk.GRInitResult;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRPayResult;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRSDKListener;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.game.sdk.plugin.SolsavioUser;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrPayVivoControl;
import com.solsavio.mobile.GrPayXiaomiControl;
import com.solsavio.mobile.GrPayYsdkControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrAppInfo;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.dialog.GrPayDialog;
import com.solsavio.mobile.dialog.common.GrExitDialog;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.gamenotice.GrShowGameNotice;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.service.GrAppInfoService;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrPayHuaweiDialog;
import com.solsavio.mobile.widget.view.GrPayOppoDialog;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.GRSDKBehavior;
import com.solsavio.sdk.net.model.KfAddress;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.sdk.net.service.GrBatteryReceiver;
import com.solsavio.sdk.net.service.PayService;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.SolsavioManage;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.NetUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every PayService reply through onGrRequestFinished, and the type string selects the
 * handler. PayService is always given this instance, so the handler runs on whatever thread
 * PayService calls back on.
 */
public class GrConnectSDK implements GrRequestCallback {
	
	/**
	 * 充值最高限额
	 */
	private final int mMaxPrice = 20000; 
	/**
	 * 获取登录方式异常值
	 */
	private final String FAILPLATFORM = "-1";
	/**
	 * 第三方登录平台
	 */
	private final String THIRDPLATFORM = "0";
	/**
	 * 敢热登录平台
	 */
	private final String GRPLATFORM = "1";
	/**
	 * 获取的登录平台标志值（默认0：第三方SDK[如YSDK]）
	 */
	private String mLoginPlatformFlag = THIRDPLATFORM;
	/**
	 * Set to true by any "login" reply other than "-1" and set back to false by "-1". A null reply
	 * leaves it unchanged, so sdkLogin keeps asking for the type.
	 */
	private boolean isGetLoginType = false;//是否有成功获取过登录方式
	/**
	 * Set by sdkLogin when the type is still unknown. The next successful "login" reply calls
	 * sdkLogin again and then clears it, so a login requested early is not lost.
	 */
	private boolean isLoginAfter = false;//是否在获取登录方式成功后调起登录
	/**
	 * Static and assigned in initSDK. Every listener branch calls it directly, so no GRSDK result
	 * may arrive before initSDK has run.
	 */
	private static GrSDKCallBack mSDKCallBack;
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GrConnectSDK mInstance;
	/**
	 * Set by initSDK and again by each order request. onGrRequestFinished has no activity
	 * parameter, so it shows toasts, dialogs and UI-thread work on this one.
	 */
	private Activity mActivity;
	/**
	 * mAgentId, mSiteId and mDeviceId are filled in setGameInfo and then used in the login-type
	 * request and the Solsavio login JSON.
	 */
	private String mAgentId;
	private String mSiteId;
	private String mDeviceId;
	/**
	 * These four values are copied from a successful "order" reply into params before doPay runs.
	 */
	private String orderid = "";
	private String ext = "";
	private String paid_amount = "";
	private String discount = "";
	/**
	 * Set by sdkPay and read by getThirdPayParam and by the "order" and "pay" handlers. A newer
	 * sdkPay call replaces it for any reply still pending.
	 */
	private GRPayParams params;
	/**
	 * The last role data given to submitExtendData. getOrderId refuses to place an order while it
	 * is null.
	 */
	private GRUserExtraData extraData;
	/**
	 * Holds at most one dialog: showProgressDialog does nothing while one exists, and
	 * hideProgressDialog dismisses it and clears the field.
	 */
	private GrProgressDialog loadingDialog = null;
	
	/**
	 * Passed to every pay dialog. Return code 0 is turned into GRSDK.onResult(10), which the
	 * listener in setCallBackListener forwards to the game as onPayResult(-62). Any other code is
	 * ignored.
	 */
	private SolsaVioCallBackListener.OnPayProcessListener mSolsaVioCallBackOnPayProcessListener = new SolsaVioCallBackListener.OnPayProcessListener() {

		@Override
		public void finishPayProcess(int ret_code) {
			switch (ret_code) {
			case 0:
				GRSDK.getInstance().onResult(10, "pay success");
				break;
			default:
				break;
			} 
		}
	};
	
	public GrConnectSDK(){
		
	}

	/**
	 * Hands out one shared instance, so the flags and pay state set in one call are seen by later
	 * calls.
	 */
	public static GrConnectSDK getInstance(){
		if(mInstance==null){
			mInstance = new GrConnectSDK();
		}
		return mInstance;
	}
	
	/**
	 * This and the following lifecycle methods do nothing except forward to the same-named method
	 * on the GRSDK singleton.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GRSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig){
		GRSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle bundle){
		GRSDK.getInstance().onCreate(bundle);
	}

	public void onDestroy(){
		GRSDK.getInstance().onDestroy();
	}

	public void onNewIntent(Intent intent) {
		GRSDK.getInstance().onNewIntent(intent);
	}

	public void onPause() {
		GRSDK.getInstance().onPause();
	}

	public void onRestart() {
		GRSDK.getInstance().onRestart();
	}

	public void onResume(){
		GRSDK.getInstance().onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		GRSDK.getInstance().onSaveInstanceState(outState);
	}

	public void onStart() {
		GRSDK.getInstance().onStart();
	}

	public void onStop() {
		GRSDK.getInstance().onStop();
	}

	/**
	 * 初始化SDK
	 * @param activity 上下文
	 * @param callback sdk回调给游戏处理的接口
	 */
	public void initSDK(final Activity activity,GrSDKCallBack callback){
		// Resets GR_COM_PLATFORM_SUCCESS to false so a flag left from an earlier run does not
		// count. It turns true only after a successful auth result.
		mActivity = activity;
		ImageUtils.setSharePreferences(activity, "GR_COM_PLATFORM_SUCCESS", false);
		//获取电量信息并广播
		activity.registerReceiver(new GrBatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		/*------------------------------- 检查application接入 ------------------------------*/
		if(GRSDK.getInstance().application==null){
			Log.e("solsavio","don't have onAppCreate");
			ToastUtils.toastShow(activity, "请在application类接入onAppCreate方法并在manifest.xml中注册application");
		}
		if(GRSDK.getInstance().developInfo==null || GRSDK.getInstance().domainInfo==null){
			Log.e("solsavio","don't have onAppAttachBaseContext");
			ToastUtils.toastShow(activity, "请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application");
		}
		// Logged even when a check above failed, because neither check stops initialization; they
		// only warn the integrator.
		Log.e("solsavio","application is already");
		
		/*------------------------------- 获取并设置布局在屏幕中的宽度 ------------------------------*/
		setChildAt0Width(activity);
		
		/*---------------------- 获取接入平台类型并保存 ---------------------*/
		GrAPI.getInstance().grSavePlatformType(activity);
		GrAPI.getInstance().grPrintVersion();
		
		/*---------------------- 初始化SDK回调 ---------------------*/
		mSDKCallBack = callback;
		// Must come after mSDKCallBack is assigned, because the listener calls it. It must also
		// come before getLoginType, whose reply may report init results through GRSDK.onResult.
		setCallBackListener(activity);
		// Fills mAgentId and mSiteId on this thread before getLoginType queues its request, which
		// reads them from the pool thread.
		setGameInfo(activity);
		
		new GrAppInfoService(activity).getAppInfoThread();
		// Asynchronous: the platform flag stays at its default "0" until the "login" reply reaches
		// onGrRequestFinished.
		getLoginType(activity);
		
		/*--------------------------- 初始化年龄判断 -----------------------------*/
		SolsavioAddictionCheck.getInstance().init();
	}

	/**
	 * 设置布局在屏幕中的宽度信息
	 * @param activity
	 */
	private void setChildAt0Width(final Activity activity) {
		// Takes the decor view's first child. Posting the read runs it after the view is laid out,
		// when its measured width is set, and the width is stored for other SDK views to use.
		final View view = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
		view.post(new Runnable() {
			@Override
			public void run() {
				int width = view.getMeasuredWidth();
				ImageUtils.setSharePreferences(activity, "solsavio_main_width", width);
			}
		});
	}

	/**
	 * 请根据产品的需求进行设置
	 * @param activity 上下文
	 */
	private void setCallBackListener(final Activity activity){
		// Bridges GRSDK events to the game: auth results become onLoginResult, numeric codes
		// become the matching GrSDKCallBack calls, and logout resets the login flag and age tips.
		GRSDK.getInstance().setSDKListener(new GRSDKListener() {

			@Override
			public void onAuthResult(final GRToken authResult) {
				// A successful result is handled on the calling thread and a failed one on the UI
				// thread. Both paths hide the dialog that sdkLogin shows while the Solsavio
				// session is checked.
				if(authResult.isSuc()){
					try {
						Log.i("solsavio", "get Token success !");
						hideProgressDialog(activity);
						mSDKCallBack.onLoginResult(authResult);
						ImageUtils.setSharePreferences(activity, "GR_COM_PLATFORM_SUCCESS", true);
						// Only the Solsavio platform takes the verified flag from the session. For
						// the third-party platform the flag keeps whatever value GrAPI already
						// holds.
						if (mLoginPlatformFlag.equals(GRPLATFORM)) {
							if (GrBaseInfo.gSessionObj.getCheck_verified()==1) {
								GrAPI.getInstance().grSetCheckVerified(true);
							}else {
								GrAPI.getInstance().grSetCheckVerified(false);
							}
						}
						if(GrAPI.getInstance().getCheckVerified()){
							// The platform flag is passed as an int: "0" gives 0 for third-party
							// and "1" gives 1 for Solsavio.
							SolsavioAddictionCheck.getInstance().start(activity,Integer.valueOf(mLoginPlatformFlag));
						}
						// The age tips are dismissed after every successful login, whether or not
						// the addiction check was started above.
						SolsavioAddictionCheck.getInstance().ageWarnTipsDismiss(activity);
						Log.i("solsavio","dismiss age warn tips");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// On failure the message, if present, is shown as a toast before the failed
					// token is passed to the game.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.i("solsavio","get Token fail !");
							if(authResult.getMsg()!=null)
								ToastUtils.toastShow(activity, authResult.getMsg());
							hideProgressDialog(activity);
							mSDKCallBack.onLoginResult(authResult);
						}
					});
				}
			}

			@Override
			public void onPayResult(final GRPayResult payResult) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onResult(final int code, final String msg) {
				// Code mapping: 1 becomes onInitResult(0); 33 and 34 go unchanged to
				// onInitUserPluginResult; 10 and 11 become onPayResult(-62) and onPayResult(-61);
				// 7 becomes onLoginCancel; -81 becomes onLogoutResult(-81). Codes 2 and 5 and any
				// others are only logged.
				switch (code) {
				case 1:
					mSDKCallBack.onInitResult(0);
					Log.i("solsavio", "onResult:init success");
					break;

					case 33:
						mSDKCallBack.onInitUserPluginResult(code);
						break;

					case 34:
						mSDKCallBack.onInitUserPluginResult(code);
						break;

					case 2:
						Log.i("solsavio", "onResult:init fail");
					break;

				case 10:// 充值成功码
					mSDKCallBack.onPayResult(-62);
					break;
				case 11:
					mSDKCallBack.onPayResult(-61);
					break;
				case 7://取消登录
					android.util.Log.i("solsavio", "CODE_UNLOGIN");
					mSDKCallBack.onLoginCancel();
					break;
				case -81://注销
					mSDKCallBack.onLogoutResult(code);
					break;
				case 5://登录失败
					Log.i("solsavio", "onResult:login fail");
					break;
				default:
					Log.i("solsavio","code :"+code);
					break;
				}
			}

			@Override
			public void onLoginResult(String result) {
			}

			@Override
			public void onInitResult(GRInitResult grInitResult) {

			}

			@Override
			public void onLogout() {
				// Reached through GRSDK.onLogout, for example from the notice flow's
				// finishLogoutProcess. It reports -81, clears the platform-success flag and shows
				// the age tips again for the next login.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						android.util.Log.i("solsavio", "logout sdk inner");
						mSDKCallBack.onLogoutResult(-81);
						ImageUtils.setSharePreferences(activity, "GR_COM_PLATFORM_SUCCESS", false);
						SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
					}
				});
			}
		});
	}
	
	/**
	 * Returns null until initSDK has stored a callback.
	 */
	public GrSDKCallBack getCallBackListener(){
		if(mSDKCallBack!=null){
			return mSDKCallBack;
		}else{
			return null;
		}
	}

	/**
	 * 部分公共数据给相应方法提供使用
	 * @param activity
	 */
	private void setGameInfo(final Activity activity) {
		// Builds the app identity from manifest meta-data and hands it to GrControlCenter, which
		// other SDK parts use for game, key and channel ids.
		GrAppInfo gappInfo = new GrAppInfo();
		gappInfo.setCtx(activity);
		gappInfo.setAppId(GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID") + "");
		gappInfo.setAppKey(GRHttpUtils.getStringFromMateData(activity, "SOLSAVIO_APP_KEY"));
		// A missing or zero SOLSAVIO_CHANNELID meta-data value falls back to channel "67". For
		// example, 0 gives "67" and 1203 gives "1203".
		String channel=GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_CHANNELID") == 0 ? "67" : GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_CHANNELID")+"";
		gappInfo.setChannelId(channel);
		GrControlCenter.getInstance().inital(gappInfo);
		
		if (gappInfo.getChannelId()!=null) {
			// Fetches the contact details off the UI thread. When ret is 1, all four values are
			// stored. Any other ret keeps whatever was stored before. An exception stores empty
			// strings and state 1.
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						KfAddress kfAddress = SystemService.getInstance().getKfAddress(
								GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID")+"",
								ImageUtils.getApplicationName(activity), "123456789", "", "", "");
						if (kfAddress.getRet()==1) {
							ImageUtils.setSharePreferences(activity,"solsavio_kfaddress_phonenum",kfAddress.getPhonenum());
							ImageUtils.setSharePreferences(activity,"solsavio_kfaddress_url",kfAddress.getContact_url());
							ImageUtils.setSharePreferences(activity,"solsavio_kfqqaddress_url",kfAddress.getQq_url());
							ImageUtils.setSharePreferences(activity,"solsavio_kfaddress_state",kfAddress.getState());
						}
					} catch (Exception e) {
						ImageUtils.setSharePreferences(activity,"solsavio_kfaddress_phonenum","");
						ImageUtils.setSharePreferences(activity,"solsavio_kfaddress_url","");
						ImageUtils.setSharePreferences(activity,"solsavio_kfqqaddress_url","");
						ImageUtils.setSharePreferences(activity,"solsavio_kfaddress_state",1);
					}
				}
			});
		}
		/**
		 * 设置全局参数
		 */
		mAgentId = CommonFunctionUtils.getAgentId(activity);
		// Kept in fields because the login-type request runs later on a pool thread, and the
		// Solsavio login JSON reads them too.
		mSiteId = CommonFunctionUtils.getSiteId(activity);
		mDeviceId = Util.getDeviceParams(activity);
	}
	
	/**
	 * 获取登录平台标志值
	 */
	private void getLoginType(final Activity activity){
		// The request runs off the UI thread and names this instance as the callback, so its reply
		// returns as type "login". The meta-data game id and the saved platform type go along with
		// it.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String versionCode = CommonFunctionUtils.getSolsavioGameVersion(activity);
				PayService.getInstance().getLoginPlatformFlag(String.valueOf(GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID")),
						String.valueOf(ImageUtils.getIntKeyForValue(activity, "solsavio_login_platformType")),
						mAgentId, mSiteId,
						String.valueOf(GRHttpUtils.getStringFromMateData(activity, "SOLSAVIO_CHANNEL_KEY")), 
						versionCode,
						"login", GrConnectSDK.this);
			}
		});
	}
	
	public void sdkLogin(final Activity activity){
		// The age tips are shown on every login attempt, including one deferred below; a
		// successful auth result dismisses them.
		SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
		// Without a known platform the login waits: the flag is recorded, the type is requested
		// again, and the "login" reply calls sdkLogin once it succeeds.
		if (!isGetLoginType) {
			Log.i("solsavio","getlogin type fail");
			isLoginAfter = true;
			getLoginType(activity);
			return;
		}
		// Platform "0" (third-party) logs in through SolsavioUser. Any other flag goes through the
		// Solsavio notice and login flow.
		if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SolsavioUser.getInstance().login();
				}
			});
		}else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The notice is shown first, and its listener then reports how the Solsavio
					// login ended.
					GrShowGameNotice.getInstance().show(activity, new SolsaVioCallBackListener.OnLoginProcessListener() {

						@Override
						public void finishLoginProcess(int ret_code) {
							switch (ret_code) {
							// -1 tells the game the login was cancelled. 0 shows a blocking dialog
							// and passes a session JSON to GRSDK.onLoginResult, whose token comes
							// back through onAuthResult, where the dialog is hidden. Other codes
							// do nothing.
							case -1:
								//取消登录
								mSDKCallBack.onLoginCancel();
								break;
							case 0:
								//已经登录
								showProgressDialog(activity,"正在登陆游戏服务器，请稍后");
								// For example, uname u1 and session s1 give
								// {"openid":"u1","sessionid":"s1",...,"platflag":"1"}, with the
								// device, agent and site ids taken from this instance's fields.
								String loginParam = getSolsavioLoginParam(GrBaseInfo.gSessionObj.getUname(),
										GrBaseInfo.gSessionObj.getSessionid(),
										mDeviceId,
										mAgentId,
										mSiteId,GRPLATFORM);
								GRSDK.getInstance().onLoginResult(loginParam,activity);
								break;
							default:
								break;
							}
						}

						@Override
						public void finishLogoutProcess(int ret_code) {
							// Every field of the stored token is cleared before GRSDK.onLogout, so
							// later reads of the user id or name see an empty session.
							if(GRSDK.getInstance().getUToken() != null){
								GRSDK.getInstance().getUToken().setExtension(null);
								GRSDK.getInstance().getUToken().setSdkUserID(null);
								GRSDK.getInstance().getUToken().setSdkUsername(null);
								GRSDK.getInstance().getUToken().setSuc(false);
								GRSDK.getInstance().getUToken().setToken(null);
								GRSDK.getInstance().getUToken().setUserID(0);
								GRSDK.getInstance().getUToken().setUsername(null);
							}
							GRSDK.getInstance().onLogout();
						}
					});
				}
			});
		}
	}

	/**
	 * 拼接SDK参数
	 * @param uid 敢热用户ID
	 * @param token 敢热用户TOKEN
	 * @param deviceId SDK识别唯一码值标识
	 * @param agentId 代理商ID
	 * @param siteId 应用方SDK ID
	 * @param mLoginPlatformFlag 登录平台标志值
	 * @return
	 */
	private String getSolsavioLoginParam(String uid, String token, String deviceId, String agentId, String siteId, String mLoginPlatformFlag) {

		// JSONObject.put with a null value removes the key, so a null session field is missing
		// from the returned string rather than sent as null.
		JSONObject json = new JSONObject();
		try {
			json.put("openid", uid);
			json.put("sessionid", token);
			json.put("uuid", deviceId);
			json.put("agent_id", agentId);
			json.put("site_id", siteId);
			json.put("platflag", mLoginPlatformFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public void sdkExit(final Activity activity){
		// Behavior 44 is uploaded on every exit request, before the exit path is chosen.
		GrAPI.getInstance().grUploadSDKBehavior(activity, 44);
		Log.i("solsavio", "exit");
		// Only the third-party platform may use its own exit. The Solsavio platform always uses
		// GrExitDialog.
		if(isSupportExit()){
			activity.runOnUiThread(new Runnable() {
				public void run() {
					SolsavioUser.getInstance().exit();
				}
			});
		}else{
			activity.runOnUiThread(new Runnable() {					
				@Override
				public void run() {
					// On confirmation it uploads behavior 48, removes the floating view, clears
					// the token, and only then tells the game to exit.
					GrExitDialog.GrExitListener exitListener = new GrExitDialog.GrExitListener() {
                        @Override
                        public void exitSuccess(int code) {
                            GrAPI.getInstance().grUploadSDKBehavior(activity, 48);
                            GrFloatView.getInstance().onDestroyFloatView();
                            if(GRSDK.getInstance().getUToken() != null){
                                GRSDK.getInstance().getUToken().setExtension(null);
                                GRSDK.getInstance().getUToken().setSdkUserID(null);
                                GRSDK.getInstance().getUToken().setSdkUsername(null);
                                GRSDK.getInstance().getUToken().setSuc(false);
                                GRSDK.getInstance().getUToken().setToken(null);
                                GRSDK.getInstance().getUToken().setUserID(0);
                                GRSDK.getInstance().getUToken().setUsername(null);
                            }
                            mSDKCallBack.onExit();
                        }
                    };
					new GrExitDialog(activity,exitListener).show();
				}
			});
		}
	}
	
	/**
	 * True only when the platform is third-party and SolsavioUser reports "exit" support.
	 */
	private boolean isSupportExit(){
		if(mLoginPlatformFlag.equals(THIRDPLATFORM)){
			return SolsavioUser.getInstance().isSupport("exit");
		}else{
			return false;
		}
	}
	
	public void sdkLogout(final Activity activity){
		Log.i("solsavio", "logout");
		// A third-party logout goes through SolsavioUser. A Solsavio logout clears the token, then sends
		// -81 through onResult, which reaches the game as onLogoutResult(-81).
		if(mLoginPlatformFlag.equals(THIRDPLATFORM)){
			SolsavioUser.getInstance().logout();
		}else{
			// The grLogout return code is not inspected. The token is cleared and -81 is sent only
			// when a token exists, so with no token the game receives no logout result from this
			// path.
			GrAPI.getInstance().grLogout(activity, new SolsaVioCallBackListener.OnCallbackListener() {
				@Override
				public void callback(int ret_code) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GrFloatView.getInstance().onDestroyFloatView();
						if(GRSDK.getInstance().getUToken() != null){
							GRSDK.getInstance().getUToken().setExtension(null);
							GRSDK.getInstance().getUToken().setSdkUserID(null);
							GRSDK.getInstance().getUToken().setSdkUsername(null);
							GRSDK.getInstance().getUToken().setSuc(false);
							GRSDK.getInstance().getUToken().setToken(null);
							GRSDK.getInstance().getUToken().setUserID(0);
							GRSDK.getInstance().getUToken().setUsername(null);
							Log.i("solsavio", "logout game inner");
							GRSDK.getInstance().onResult(-81, "logout success");
						}
					}
				});
					}
			});
		}
	}
	
	
	/**
	 * 关闭进度条
	 */
	private void hideProgressDialog(Activity activity) {
		// Can be called repeatedly: after the first call the field is null and later calls return
		// at once.
		if (null == loadingDialog) {
			return;
		}
		loadingDialog.dismiss();
		loadingDialog = null;
	}
	
	/**
	 * 敢热显示进度条
	 * @param activity 当前Activity
	 * @param text 显示文字
	 */
	private void showProgressDialog(Activity activity, String text) {
		// A second call while a dialog is showing keeps the first dialog and its text. The dialog
		// cannot be cancelled by the user and closes only through hideProgressDialog.
		if (loadingDialog != null)
			return;
		loadingDialog = new GrProgressDialog(activity, android.R.style.Theme_Dialog, text);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		loadingDialog.show();
	}
	
	/**
	 * 提交用户信息数据
	 * @param userData
	 */
	public void submitExtendData(Activity activity,GRUserExtraData userData){

		// Each call replaces the stored role data, which later orders read for role time, power,
		// profession, gender and currency.
		extraData=userData;
		// Data type 3, which the switch below logs as entering the game, also registers the role
		// and server with GrAPI. A failure there is printed and reporting goes on.
		if(userData.getDataType()==3){
			try {
                GrAPI.getInstance().grSetGamePlayerInfo(activity, userData.getRoleID(), userData.getRoleName(), userData.getServerName());
            }catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The third-party platform also gets every data report through SolsavioUser.
		if(mLoginPlatformFlag.equals(THIRDPLATFORM)){
			SolsavioUser.getInstance().submitExtraData(userData);
		}
		// The switch only logs. Types outside 1 to 5 pass silently and are still uploaded below.
		int dataType=userData.getDataType();
		switch (dataType) {
	          case 1:
	        	  Log.i("solsavio", "proxy");
	              break;
	          case 2:
	        	  Log.i("solsavio", "create role");
	              break;
	          case 3:
	        	  Log.i("solsavio", "enter game");
	        	  break;
	          case 4:
	        	  Log.i("solsavio", "leavel up");
	        	  break;
	          case 5:
	        	  Log.i("solsavio","exit");
	        	  break;
	        }
		Log.i("solsavio", "createroletime : "+ userData.getRoleCreateTime());
		/*------------------------------ 敢热SDK监控数据 -----------------------------------------*/
		String site_id = CommonFunctionUtils.getSiteId(activity);
		String agent_id = CommonFunctionUtils.getAgentId(activity);
		String network = NetUtils.getNetworkStateName(activity);
		String resolution = ScreenUtils.getScreenResolution(activity);
		String firmware_version = Build.VERSION.RELEASE;
		String battery = String.valueOf(ImageUtils.getIntKeyForValue(activity, "solsavio_phone_battery"));
		String cpu_model = PhoneBaseInfoHelper.getCpuName(activity);
		String baseband_version = PhoneBaseInfoHelper.getBaseband_Ver();
		if (site_id == null || "0".equals(site_id) || "".equals(site_id)) {
			Log.i("feng", "不存在sid");
		}
		if (agent_id == null || "0".equals(agent_id) || "".equals(agent_id)) {
			Log.i("feng", "不存在uid");
		}
		SystemService.getInstance().upDataToServer(userData, 
				String.valueOf(GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID")),
				String.valueOf(ImageUtils.getIntKeyForValue(activity, "solsavio_login_platformType")),
				(GRSDK.getInstance().getUToken() == null ? "nologin" : String.valueOf(GRSDK.getInstance().getUToken().getUserID())),
				(GRSDK.getInstance().getUToken() == null ? "nologin" : String.valueOf(GRSDK.getInstance().getUToken().getUsername())),
				agent_id, site_id, 
				network, resolution, 
				firmware_version, battery, 
				cpu_model, baseband_version);
	}
	
	/**
	 * 用户充值时，获取订单order_id以及相对应的订单信息（支付参数）
	 */
	private void getOrderId(final Activity activity) {
		// Without role data the order stops before any dialog is shown: a toast is shown,
		// GETORDER_STATU is set to 4, and no pay callback reaches the game.
		if (extraData==null) {//判断data是否为空，若是则表示没有调用data方法
			ToastUtils.toastShow(activity, "error：role data reporting is null");
			GrAPI.GETORDER_STATU = 4;
			return;
		}
		// Updated so that the "order" and "pay" handlers, which have no activity parameter, work
		// on the activity that placed this order.
		mActivity = activity;
		// This dialog stays up until the "order" reply arrives and hides it.
		showProgressDialog(mActivity, "正在获取订单号，请稍后...");
		
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				
				// The order body combines identity from GrBaseInfo, the role and pay JSON, and the
				// version, agent and site ids. The reply returns as type "order".
				PayService.getInstance().getThirdOrderId(GrBaseInfo.gAppId,GrBaseInfo.gAppKey,GrBaseInfo.gChannelId,
						getThirdPayParam(activity),
						CommonFunctionUtils.getSolsavioGameVersion(activity),
						CommonFunctionUtils.getAgentId(activity),
						CommonFunctionUtils.getSiteId(activity),
						"order", GrConnectSDK.this);
			}
		});
	}
	
	/**
	 * 拼接第三方下单参数
	 * @return
	 */
	private String getThirdPayParam(Activity activity) {
		// The JSON takes values from both extraData and params and needs a logged-in token. An
		// exception at any key, such as a null gender or token, stops filling, and the keys put so
		// far are returned.
		JSONObject json = new JSONObject();
		try {
			json.put("role_create_time", ""+extraData.getRoleCreateTime());
			json.put("fight", ""+extraData.getPower());
			json.put("role_career", ""+extraData.getProfession());
            // The gender string 男 gives 1, 女 gives 2 and anything else gives 0. For example, an
            // empty gender is sent as "0".
            int sex=0;
            if(extraData.getGender().equals("男")){
                sex=1;
			}else if(extraData.getGender().equals("女")){
				sex=2;
			}
			json.put("role_sex", sex+"");
			json.put("vip_level", ""+params.getVip());
			json.put("remain_currency", ""+extraData.getMoneyNum());
			json.put("openid", GRSDK.getInstance().getUToken().getSdkUserID());
			json.put("uuid", Util.getDeviceParams(activity));
			json.put("userID", GRSDK.getInstance().getUToken().getUserID());
			json.put("roleName", params.getRoleName());
			json.put("role_id" , params.getRoleId());
			json.put("roleLevel" , ""+ params.getRoleLevel());
			json.put("serverID", params.getServerId());
			json.put("server_name", params.getServerName());
			json.put("money", ""+params.getPrice());
			json.put("product_id", params.getProductId());
			json.put("product_name", params.getProductName());
			json.put("product_desc", params.getProductDesc());
			json.put("ext", ""+params.getExtension());
			json.put("openkey", ""+ImageUtils.getStringKeyForValue(activity, "YSDK_OPENKEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * SDK充值接口，所有支付参数传递均用GRPayParams类存储
	 * @param activity 上下文
	 * @param params 支付参数
	 */
	public void sdkPay(final Activity activity,final GRPayParams params) {
		// Payment runs in steps: the order request, the "order" reply, doPay, the "pay" reply, and
		// then a pay dialog or SolsavioPay.
		this.params = params;
		// Stores params first, because the order, pay and dialog steps all read the field rather
		// than taking an argument.
		getOrderId(activity);
	}

	/**
	 * 网络数据回调，用于登录方式、下单与支付
	 */
	@Override
	public void onGrRequestFinished(String type,Object result) {
		
		// A reply of "-1" keeps the type unknown. "1" selects the Solsavio platform and reports init
		// success (1) and "not init userPlugin" (34) directly. Any other value selects the
		// third-party platform and calls GRSDK.init.
		if(type.equals("login")){
			// A null reply shows a network-error toast and changes no flags, so a later sdkLogin
			// asks for the type again.
			String mResult = (String) result;
			if (mResult!=null) {
				if (mResult.equals(FAILPLATFORM)) {
					isGetLoginType =false;
				}else {
					isGetLoginType = true;
					Log.i("solsavio","isGetLoginType : "+isGetLoginType);
					if(mResult.equals(GRPLATFORM)){
                        // The game is activated on both platform branches before the flag is
                        // recorded.
                        SolsavioManage.getInstance().activateGame(mActivity);
						mLoginPlatformFlag = GRPLATFORM;
						GRSDK.getInstance().onResult(1, "init success");
						GRSDK.getInstance().onResult(34, "not init userPlugin");
					}else{//默认为第三方SDK登录(如YSDK)
                        SolsavioManage.getInstance().activateGame(mActivity);
						mLoginPlatformFlag = THIRDPLATFORM;
						GRSDK.getInstance().init(mActivity);
					}
					// Runs after the flag is set, so the repeated sdkLogin finds isGetLoginType
					// true and picks the right platform branch.
					if (isLoginAfter) {
						sdkLogin(mActivity);
						isLoginAfter=false;
					}
				}
			}else {
				ToastUtils.toastShow(mActivity,GrRUtil.getString(mActivity, "gr_network_error"));
			}
		}else if(type.equals("order")){
			String mResult = (String) result;

			// The dialog is hidden and GETORDER_STATU is set to 4 before the reply is examined, so
			// both happen even for an empty or malformed reply.
			hideProgressDialog(mActivity);
			GrAPI.GETORDER_STATU = 4;
			if(mResult != null){
				// Only a reply starting with "{" is parsed. Anything else, or a parse failure,
				// ends the payment without a toast or a game callback.
				if(mResult.startsWith("{")){	
					JSONObject json = null;
					try {
						json = new JSONObject(mResult);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					String mRet = json.optString("ret");
					try {
						// The "data" field holds a nested JSON string. Its order id, extension,
						// discount and paid amount are copied into params, and the order id is
						// saved before doPay is queued on the UI thread.
						if(mRet.equals("1")){
				        	String data = json.optString("data");
				        	
				        	JSONObject jsondata = new JSONObject(data);
				        	orderid = jsondata.optString("orderID");
				        	paid_amount = jsondata.optString("paid_amount");
				        	discount = jsondata.optString("discount");				        	
				        	ext = jsondata.optString("ext");
				            params.setOrderID(orderid);
				            params.setExtension(ext);
				            params.setDiscount(discount);
				            params.setPaid_amount(paid_amount);
				            ImageUtils.setSharePreferences(mActivity, "solsavio_orderid", orderid);
				            
				            mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									doPay(mActivity);
								}
				            });
				        }else if(mRet.equals("0")){
				        	// getString throws when "msg" is missing, and the outer catch only
				        	// prints it. A ret other than "1" or "0" does nothing.
				        	String msg = json.getString("msg"); 
				        	ToastUtils.toastShow(mActivity, msg);
				        	return;
				        }
					} catch (JSONException e) {
						e.printStackTrace();
					}			 
				}
			}else{
				return;
			}
		}else if(type.equals("pay")){
			String mResult = (String) result;
			// "-1" shows a network-error toast. Any other reply first passes the price limit and
			// is then dispatched by channel key.
			if(!mResult.equals("-1")){
				/*---------------------- 限定设置支付金额 --------------------------*/
				if (params.getPrice()>mMaxPrice) {
					ToastUtils.toastShow(mActivity, "充值金额过大，请重新选择");
					return;
				}
				
				// The SOLSAVIO_CHANNEL_KEY meta-data picks the pay dialog. In each branch, result "1"
				// shows the in-SDK dialog, with ratio defaulting to 100 when absent. Any other
				// result falls back to SolsavioPay.pay.
				if(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY").equals("YSDK")){//填充YSDK支付页面
					if(mResult != null){
						if(mResult.startsWith("{")){
							JSONObject json = null;
							try {
								json = new JSONObject(mResult);
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							if(json.optString("result").equals("1")){

								// The YSDK dialog reads isalipay from the top level of the reply
								// instead of reading hide flags from "payinfo".
								GrPayYsdkControl.createPayYsdkDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params, extraData,json.optInt("ratio",100),json.optInt("isalipay")).show();
							}else{
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("solsavio", "t pay : ");
										SolsavioPay.getInstance().pay(params);
									}
								});
							}
						}
					}
				}else if(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY").equals("Vivosdk")){
					if(mResult != null){
						if(mResult.startsWith("{")){
							JSONObject json = null;
							try {
								json = new JSONObject(mResult);
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							// The Vivo, Oppo, Huawei and Xiaomi branches pass the "payinfo"
							// hide_alipay and hide_wx values to their dialogs, together with the
							// ratio.
							JSONObject payInfo=json.optJSONObject("payinfo");
							if(json.optString("result").equals("1")){
								GrPayVivoControl.createPayVivoDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params,extraData,json.optInt("ratio",100),payInfo.optInt("hide_alipay"),payInfo.optInt("hide_wx")).show();
							}else{
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("solsavio", "t pay : ");
										SolsavioPay.getInstance().pay(params);
									}
								});
							}
						}
					}
				}else if(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY").equals("Opposdk")){
					if(mResult != null){
						if(mResult.startsWith("{")){
							JSONObject json = null;
							try {
								json = new JSONObject(mResult);
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							JSONObject payInfo=json.optJSONObject("payinfo");
							if(json.optString("result").equals("1")){
                               new GrPayOppoDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params,extraData,json.optInt("ratio",100),payInfo.optInt("hide_alipay"),payInfo.optInt("hide_wx")).show();
							}else{
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("solsavio", "t pay : ");
										SolsavioPay.getInstance().pay(params);
									}
								});
							}
						}
					}
				}else if(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY").equals("Huaweisdk")){
					if(mResult != null){
						if(mResult.startsWith("{")){
							JSONObject json = null;
							try {
								json = new JSONObject(mResult);
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							JSONObject payInfo=json.optJSONObject("payinfo");
							if(json.optString("result").equals("1")){

                                new GrPayHuaweiDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params,extraData,json.optInt("ratio",100),payInfo.optInt("hide_alipay"),payInfo.optInt("hide_wx")).show();
							}else{
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("solsavio", "t pay : ");
										SolsavioPay.getInstance().pay(params);
									}
								});
							}
						}
					}
				}else if(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY").equals("Xiaomisdk")){
					if(mResult != null){
						if(mResult.startsWith("{")){
							JSONObject json = null;
							try {
								json = new JSONObject(mResult);
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							JSONObject payInfo=json.optJSONObject("payinfo");
							if(json.optString("result").equals("1")){
								GrPayXiaomiControl.createPayXiaomiDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params,extraData,json.optInt("ratio",100),payInfo.optInt("hide_alipay"),payInfo.optInt("hide_wx")).show();
							}else{
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("solsavio", "t pay : ");
										SolsavioPay.getInstance().pay(params);
									}

								});
							}
						}
					}
				}else{//默认为敢热支付
					if(mResult != null){
						if(mResult.startsWith("{")){
							JSONObject json = null;
							try {
								json = new JSONObject(mResult);
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							JSONObject payInfo=json.optJSONObject("payinfo");
				 			// For the default channel the hide flags, including the union-pay
				 			// flag, are copied into params before the path is chosen, so both the
				 			// dialog and SolsavioPay see them.
				 			params.setHideAlipay(payInfo.optInt("hide_alipay"));
				 			params.setHideWx(payInfo.optInt("hide_wx"));
				 			params.setHideUpmp(payInfo.optInt("hide_union_pay"));

							if(json.optString("result").equals("1")){
                                new GrPayDialog(mActivity, mSolsaVioCallBackOnPayProcessListener, params,extraData).show();
                                // The price is saved only on the dialog path, after the dialog is
                                // shown.
                                ImageUtils.setSharePreferences(mActivity, "solsavio_pay_price", params.getPrice());
							}else{
                                // On the SolsavioPay path the pay options are passed through
                                // preferences instead of params.
                                ImageUtils.setSharePreferences(mActivity, "solsavio_alipay_way", json.optInt("alipay_way"));
                                ImageUtils.setSharePreferences(mActivity, "solsavio_hide_alipay", payInfo.optInt("hide_alipay"));
                                ImageUtils.setSharePreferences(mActivity, "solsavio_hide_wx",payInfo.optInt("hide_wx"));
                                ImageUtils.setSharePreferences(mActivity, "solsavio_hide_upmp", payInfo.optInt("hide_union_pay"));

								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Log.i("solsavio", "t pay : ");
										SolsavioPay.getInstance().pay(params);
									}
								});
							}
						}
					}
				}
			}else{
				ToastUtils.toastShow(mActivity,GrRUtil.getString(mActivity, "gr_network_error"));
			}
		}
	}
	
	/**
	 * Sent only after a successful order. The request carries the token's username and the current
	 * platform flag off the UI thread, and the reply returns as type "pay".
	 */
	private void doPay(final Activity activity) {

		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
						@Override
			public void run() {
				String versionCode = CommonFunctionUtils.getSolsavioGameVersion(activity);
				PayService.getInstance().getChargePlatformFlag(String.valueOf(GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID")),
						String.valueOf(ImageUtils.getIntKeyForValue(activity, "solsavio_login_platformType")),
						GRSDK.getInstance().getUToken().getUsername(),
						CommonFunctionUtils.getAgentId(activity), CommonFunctionUtils.getSiteId(activity),
						String.valueOf(GRHttpUtils.getStringFromMateData(activity, "SOLSAVIO_CHANNEL_KEY")),
						versionCode,
						mLoginPlatformFlag,
						"pay", GrConnectSDK.this);
			}
		});

	}
	/**
	 * 上传SDK行为数据及手机数据
	 */
	public void uploadSDKBehavior(final Activity activity,final int code,final String did){
		// Builds one behavior record from the action code and did, plus the ids and the device
		// details held in PhoneModel's static fields, and uploads it.
		GRSDKBehavior behavior = new GRSDKBehavior();
		behavior.setSdk_action_id(code);
		behavior.setDid(did);
		String site_id = CommonFunctionUtils.getSiteId(activity);
		String agent_id = CommonFunctionUtils.getAgentId(activity);
		if (site_id == null || "0".equals(site_id) || "".equals(site_id)) {
			Log.i("feng", "不存在sid");
		}
		if (agent_id == null || "0".equals(agent_id) || "".equals(agent_id)) {
			Log.i("feng", "不存在uid");
		}
		// When logged in, the id and name are converted with string concatenation, so a null
		// username is sent as the text "null". This matches the value sent when the user is logged
		// out.
		if(GrAPI.getInstance().grIsLogined(activity)){
			behavior.setUid(GRSDK.getInstance().getUToken().getUserID()+ "");
			behavior.setUser_name(GRSDK.getInstance().getUToken().getUsername()+ "");
		}else{
			behavior.setUid("0");
			behavior.setUser_name("null");
		}
		behavior.setAgent_id(agent_id);
		behavior.setSite_id(site_id);
		behavior.setDevice_id(PhoneModel.device_id);
		behavior.setChannel_id(GrBaseInfo.gChannelId);
		behavior.setGame_id(GrBaseInfo.gAppId);
		behavior.setDevice_brand(PhoneModel.device_brand);
		behavior.setDevice_model(PhoneModel.device_model);
		behavior.setSystem_version(PhoneModel.system);
		behavior.setNetwork(PhoneModel.network);
		behavior.setApp_version(PhoneModel.app_version);
		behavior.setOaid(PhoneModel.oaid);
		behavior.setMemory(PhoneModel.memory);
		behavior.setRemain_memory(PhoneModel.remain_memory);
		behavior.setCpu_name(PhoneModel.processor_model);
		behavior.setCpu_count(PhoneModel.cpu_count);
		behavior.setCpu_max_frequency(PhoneModel.cpu_max_frequency);
		behavior.setDisk_size(PhoneModel.disk_size);
		behavior.setRemain_disk_size(PhoneModel.remain_disk_size);
		behavior.setResolution(PhoneModel.screen_resolution);

		SystemService.getInstance().upDataSDKBehaviorToServer(behavior);
	}
}
