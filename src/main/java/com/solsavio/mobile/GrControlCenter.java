/*
 * Drives account login for the SDK as one shared controller. inital stores the app id, key,
 * context and channel in GrBaseInfo statics. login then fetches a private key and the account
 * history on a pool thread while a progress dialog is shown. The history result comes back through
 * onGrRequestFinished with type "login", which either starts a saved-credential login or posts a
 * login dialog to the main thread. Auto-login results arrive as type "int" and go to the login
 * process listener, and mDialog, mContext and isContinue are shared across these calls.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrAppInfo;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.StringHelper;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.CoinInfo;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.sdk.net.service.LoginService;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.NetUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.Util;

import java.util.HashMap;
import java.util.List;

public class GrControlCenter implements GrRequestCallback{
	private static final String TAG = "GrControlCenter";

	/**
	 * Created on the first getInstance call; every caller then shares this one object and the
	 * dialog and context it holds.
	 */
	private static GrControlCenter instance;
	
	/**
	 * Set only by login, and read by onGrRequestFinished and registerSuccess, which cast it to
	 * Activity, so login has to be given an Activity before either of them runs.
	 */
	private Context mContext;
	
	/**
	 * The progress dialog this controller currently owns: login replaces it, setmDialog swaps it,
	 * and cancelDialog, login and the result callback dismiss it through
	 * CommonFunctionUtils.cancelDialog.
	 */
	private Dialog mDialog;
	
	private SystemService mSystemService = new SystemService();
	
	private TelephonyManager mTeleManager = null;
	private LoginService mLoginService = new LoginService();
	
	/**
	 * Cleared by cancelDialog and reset by setContinue; other code reads it through isContinue to
	 * decide whether a flow should go on.
	 */
	private boolean isContinue = true;
	
	private GrControlCenter() {
	}
	
	public static GrControlCenter getInstance() {
		if (instance == null) {
			instance = new GrControlCenter();
		}
		return instance;
	}
	
	/**
	 * Reads the screen resolution on the calling thread, reshows any existing dialog, then
	 * collects device details on a pool thread and passes them to startAutoLogin with callback
	 * type "int", so the outcome arrives in onGrRequestFinished. The context must be an Activity
	 * because of the casts for resolution and available memory.
	 */
	public void autoLogin(final Context context,final String account,final String password,final boolean fromUser) {
		
		
		final String mScreenResolution = ScreenUtils.getScreenResolution((Activity)context);

		// Only a dialog that already exists is shown; autoLogin never creates one, so without an
		// earlier login or setmDialog call nothing appears.
		if (null != mDialog) {
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i(TAG,"autoLogin: autoLogin dialog onDismiss listener");
				}
			});
			mDialog.show();
		}
		
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				GrLoginControl.getInstance().startAutoLogin(context, account, password, fromUser, 
						NetUtils.getNetworkStateName(context), mScreenResolution, 
						android.os.Build.VERSION.RELEASE, 
						ImageUtils.getIntKeyForValue(context, "solsavio_phone_battery")+"", 
						PhoneBaseInfoHelper.getCpuName(context), 
						PhoneBaseInfoHelper.getBaseband_Ver(), 
						Util.getMSADeviceParams(context), 
						android.os.Build.MODEL, 
						android.os.Build.MANUFACTURER, 
						PhoneBaseInfoHelper.getTotalMemory(context) + "", 
						PhoneBaseInfoHelper.getAvailMemory((Activity)context) + "", 
						PhoneBaseInfoHelper.getNumCpuCores()+"", 
						PhoneBaseInfoHelper.getMaxCpuFreq(), 
						PhoneBaseInfoHelper.getTotalInternalMemorySize() + "", 
						PhoneBaseInfoHelper.getAvailableInternalMemorySize()+"",
                        CommonFunctionUtils.getSolsavioGameVersion(context),
                        "int", GrControlCenter.this);
			}
		});
		
	}
	
	/**
	 * Dismisses the current dialog and clears isContinue so any code polling isContinue can stop
	 * its flow.
	 */
	public void cancelDialog() {
		CommonFunctionUtils.cancelDialog(mDialog);
		isContinue = false;
	}

	/**
	 * 修改密码
	 * @param context 应用上下文 必传参数
	 * @param oldPassword 原始密码
	 * @param password 新密码
	 * @param mChangePasswordListener 修改密码回调
	 */
	public void changePassword(Context context,String account,String oldPassword, String password,SolsaVioCallBackListener.OnCallbackListener mChangePasswordListener) {
		// A null listener leaves whichever change-password listener was registered earlier in
		// place.
		if (mChangePasswordListener != null) {
			SolsaVioCallBackListener.mChangePasswordListener = mChangePasswordListener;
		}
		GrLoginControl.getInstance().startChangePasswordThread(context,account, oldPassword, password);
	}

	public String getAccount(Context context) {
		return ImageUtils.getStringKeyForValue(context, "solsavio_account");
	}
	
	/**
	 * Fetches coin info for gAppId on a new thread with at most three tries. A ret of 1 stores it
	 * in shared preferences and stops. A null response stops at once. An exception or any other
	 * ret moves on to the next try.
	 */
	public void getCoinRate(final Context context) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized (this) {
					boolean isSuccess = false;
					for (int i = 0; i < 3; i++) {
						if(isSuccess) {
							break;
						}

						try {

						    CoinInfo coinInfo = SystemService.getInstance().getGameCoinInfo(GrBaseInfo.gAppId);
						    if(coinInfo==null){
						        break;
						    }
							if(coinInfo.getRet()==1) {
								Log.d("GrControlCenter","CoinInfo:"+coinInfo);
								ImageUtils.setCoinInfoToSharePreferences(context,coinInfo);
								isSuccess = true;
								break;
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}

				}
			}
		}).start();
	}
	
	public String getFcm() {
		if(GrBaseInfo.gSessionObj!=null) {
			return GrBaseInfo.gSessionObj.getFcm();
		}else {
			return null;
		}
	}
	
	public String getGameRoleName(Context context) {
		return ImageUtils.getStringKeyForValue(context,"game_role");
	}
	
	/**
	 * A session id is returned only when isLogin sees a token with a non-zero user id and a
	 * session object exists; every other case gives null.
	 */
	public String getSessionId(Context context) {
		if (isLogin(context)) {
			if(GrBaseInfo.gSessionObj!=null) {
				return GrBaseInfo.gSessionObj.getSessionid();
			}else {
				return null;
			}
		}else {
			return null;
		}
	}
	public String getUserID() {
		if(GrBaseInfo.gSessionObj!=null) {
			return GrBaseInfo.gSessionObj.getUid();
		}else {
			return null;
		}
		}
	
	public String getVersion() {
		return "1.0";
	}
	
	/**
	 * Returns -5 when the info, its context, app id or app key is null, leaving GrBaseInfo
	 * untouched. Otherwise it stores them with the channel id (which may be null), drops any old
	 * session, starts resource setup on a pool thread and returns 0.
	 */
	public int inital(final GrAppInfo appInfo) {
		if (appInfo == null 
				|| appInfo.getCtx() == null 
				|| appInfo.getAppId() == null 
				|| appInfo.getAppKey() == null) {
			return -5;
		}
		
		GrBaseInfo.gAppId = appInfo.getAppId();
		GrBaseInfo.gAppKey = appInfo.getAppKey();
		GrBaseInfo.gContext = appInfo.getCtx();
		GrBaseInfo.gChannelId = appInfo.getChannelId();
		
		
		// With the session cleared, getUserID, getFcm and getSessionId return null until a new
		// session object is set.
		GrBaseInfo.gSessionObj = null;
		

	    SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				GrPlatformApplication.getApp();
				R.init(appInfo.getCtx());
			}
		}); 
		
		// The upload flag is read from preferences on this thread, independent of whether the pool
		// task above has finished.
		boolean isUpload = ImageUtils.getStringKeyForBoolValue(appInfo.getCtx(), "solsavio_is_upload");
		if (isUpload) {
			GrLoginControl.getInstance().uploadInfo(appInfo.getCtx());
		}
		
		return 0;
	}

	public boolean isContinue() {
		return isContinue;
	}
	
	public boolean isLogin(Context context) {
	    // Logged in means GRSDK holds a token and its user id is non-zero.
	    return GRSDK.getInstance().getUToken() != null && GRSDK.getInstance().getUToken().getUserID() != 0;
	}
	
	public boolean isRestartSwitchAccount() {
		return GrBaseInfo.gIsRestartWhenSwitchAccount;
	}
	
	/**
	 * 初始化登录和窗口
	 * @param context 上下文
	 */
	public void login(final Context context, boolean autoLogin, String gradeType) {
		// Steps: tear down the float view, record the context and telephony manager, dismiss any
		// old dialog, then on a pool thread load the private key, build the UDID and request the
		// account history. A new progress dialog shows meanwhile and coin info is fetched on a
		// separate thread.
		GrFloatView.getInstance().onDestroyFloatView();
		mTeleManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mContext = context;
		CommonFunctionUtils.cancelDialog(mDialog);
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (mSystemService == null) {
						mSystemService = new SystemService();
					}
					String privateKey = mSystemService.getPrivateKey(GrBaseInfo.gAppId,GrBaseInfo.gChannelId);
					// The private key is placed in the shared ApplicationContext before the
					// history request below is made.
					ApplicationContext.shareContext().constructPrivateKey(privateKey);
					
					String androidID = Settings.System.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID); 
					
		            String deviceID = mTeleManager.getDeviceId();

		            // The UDID joins the Android ID and device ID with a hyphen, e.g. "a1" and
		            // "d2" give "a1-d2"; a null part appears as the text "null", since
		            // StringBuffer.append writes null that way.
		            StringBuffer sb = new StringBuffer();
		            sb.append(androidID);
		            sb.append("-");
		            sb.append(deviceID);

		            ApplicationContext.shareContext().UDID = sb.toString();

					// server_id is always "1"; the agent and site ids come from
					// CommonFunctionUtils using the stored mContext.
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("server_id", "1");
					param.put("appid", GrBaseInfo.gAppId);
					String agentId = CommonFunctionUtils.getAgentId(mContext);
					String placeId = CommonFunctionUtils.getSiteId(mContext);
					
					param.put("agent_id", agentId);
					param.put("placeid", placeId);
					
					int loginPlatformType = ImageUtils.getIntKeyForValue(context, "solsavio_login_platformType");

					// The history result comes back to onGrRequestFinished with type "login".
					mLoginService.getHistoryAccount(GrBaseInfo.gAppId,param,loginPlatformType+"","login" , GrControlCenter.this, GrBaseInfo.gChannelId);
				} catch (Exception e) {
					e.printStackTrace();
					// Goes on as a failed history request does, with no accounts.
					SolsaVioThreadManager.deliver(GrControlCenter.this, "login", null);
				}
			}
		});
		
		// Created and shown on the calling thread, so login needs to run on a thread that can show
		// dialogs, normally the main thread.
		mDialog = new GrProgressDialog(context, R.style.gr_LoginDialog, "检测账号");
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		mDialog.show();
		
		this.getCoinRate(context);
	}
	
	public void logout(final Context context,SolsaVioCallBackListener.OnCallbackListener mLogoutListener) {
		
		if (mLogoutListener != null) {
			SolsaVioCallBackListener.mLogoutListener = mLogoutListener;
		}
		//开线程处理退出流程
		GrLoginControl.getInstance().startLogoutThread(context);
	}
	
	@Override
	public void onGrRequestFinished(String type, Object object) {
		
		// For "login" the object is cast to a list of LoginInfo. A saved-login flag starts a login
		// with the stored account and password whose result reaches mHandler. Otherwise a missing
		// last login or a blank getU value posts an empty login dialog, and any other case posts a
		// dialog listing the history.
		if (type.equals("login")) {
			CommonFunctionUtils.cancelDialog(mDialog);
			
			// Dialogs go through a main-looper Handler because this callback can arrive on a pool
			// thread.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			final List<LoginInfo> list = (List<LoginInfo>) object;

			LoginInfo info = GrLoginControl.getLastLoginInfo(mContext, list);
			
			boolean savedLogin = ImageUtils.getStringKeyForBoolValue(mContext, "solsavio_login");
			
			if (savedLogin) {
				final String screenVal = ScreenUtils.getScreenResolution((Activity) mContext);
				
				// Registered before the thread starts so the login result can reach mHandler,
				// which unregisters it after handling one message.
				GrLoginControl.setmHandler(this.mHandler);
				// Device details here come from the static PhoneModel fields, not read fresh as in
				// autoLogin.
				GrLoginControl.getInstance().startLoginThread(mContext, ImageUtils.getStringKeyForValue(mContext, "solsavio_account"), ImageUtils.getStringKeyForValue(mContext, "solsavio_password"), true, NetUtils.getNetworkStateName(mContext), screenVal, android.os.Build.VERSION.RELEASE, ImageUtils.getIntKeyForValue(mContext, "solsavio_phone_battery")+"", PhoneModel.processor_model, PhoneBaseInfoHelper.getBaseband_Ver(), PhoneModel.oaid, PhoneModel.device_model, PhoneModel.device_brand, PhoneModel.memory, PhoneModel.remain_memory, PhoneModel.cpu_count, PhoneModel.cpu_max_frequency, PhoneModel.disk_size, PhoneModel.remain_disk_size, PhoneModel.app_version);
				
			}else if (info == null || StringHelper.isBlank(info.getU())) {
				Log.i("list is 0");
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Dialog loginDialog = GrLoginControl.createLoginDialog((Activity)mContext, null, true);
						loginDialog.show();
					}
				});
			}else {
				android.util.Log.e("solsavio", "show loginDialog -- 1");
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						Dialog loginDialog = GrLoginControl.createLoginDialog((Activity)mContext, list, false);
						loginDialog.show();
					}
				});
			}
		}else if (type.equals("int")) {
			// For "int" the object must be an Integer; it is passed unchanged as the message code
			// to the login process listener.
			CommonFunctionUtils.cancelDialog(mDialog);
			int code = (Integer) object;
			if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
				SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);
			}else{
			    Log.d(TAG,"SolsaVioCallBackListener.mOnLoginProcessListener = null");
            }
		}
	}
	
	public void registerSuccess(Context context,String account,String password,boolean flag){
	    // Auto-logs in with the context stored by login rather than the one passed in.
	    this.autoLogin(this.mContext,account,password,flag);
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public void setFcm(String fcm) {
		if(GrBaseInfo.gSessionObj!=null) {
			GrBaseInfo.gSessionObj.setFcm(fcm);
		}
	}
	public void setOnExitPlatform(SolsaVioCallBackListener.OnExitPlatformListener mExitPlatformListener){
		if(mExitPlatformListener != null){
			SolsaVioCallBackListener.mExitPlatformListener = mExitPlatformListener;
		}
	}
	
	public void setRegisterListener(SolsaVioCallBackListener.OnCallbackListener mRegisterListener){
		if(mRegisterListener != null){
			SolsaVioCallBackListener.mRegisterListener = mRegisterListener;
		}
	}

	public void setRestartSwitchAccount(boolean flag) {
		GrBaseInfo.gIsRestartWhenSwitchAccount = flag;
	}
	
	/**
	 * Maps 0 to portrait and 1 to landscape; any other value, e.g. 2, keeps
	 * SCREEN_ORIENTATION_SENSOR.
	 */
	public void setScreenOrientation(int orientation) {
		int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		switch (orientation) {
		case 0:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 1:
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		}
		GrBaseInfo.screenOrientation = screenOrientation;
	}
	
	public void setmDialog(Dialog dialog) {
		// The dialog being replaced is dismissed first, so only the new one stays owned here.
		CommonFunctionUtils.cancelDialog(mDialog);
		mDialog = dialog;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * first creates the controller; it receives the result of the saved-credential login.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// -95 转为 0，其余结果转为 1
			int loginResult;
			switch (msg.what) {
			case -95:
				loginResult = 0;
				break;
				
			default:
				loginResult = 1;
				break;
			}
			// Unregisters itself after one result, so each later login must register it again, as
			// onGrRequestFinished does.
			GrLoginControl.setmHandler(null);
			if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
				SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(loginResult);
			}
		};
	};

}
