/*
 * Handles the SDK's own accounts: password login, registration, logout, password change and
 * recovery requests, device info upload, and the login dialog. Every server call goes through
 * GRHttpUtils.post, either directly in login or through request, which wraps the reply in
 * CommenHttpResult. A successful login stores the session in GrBaseInfo.gSessionObj and the
 * account, password and logged-in flag in preferences; logout clears the flag and the session.
 * Results are posted to the main thread through runOnMainThread, or sent to the Handler set by
 * setmHandler.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrForgetPwdDialog;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.widget.view.GrRegisterAgreementDialog;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.sdk.net.model.SessionInfo;
import com.solsavio.statistics.util.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * 敢热账号的登录、注册、注销与密码请求，以及登录窗口
 */
public class GrLoginControl {

	private static final String TAG = "GrLoginControl";

	/**
	 * 登录成功发给mHandler的消息
	 */
	private static final int LOGIN_SUCCESS = -95;

	private static GrLoginControl instance;

	/**
	 * 保存账号自动登录（startLoginThread）的结果接收者，由GrControlCenter设置
	 */
	private static Handler mHandler;

	/**
	 * The one login dialog kept open; createLoginDialog cancels the previous one, and a successful
	 * login or a cancel clears this reference.
	 */
	private static Dialog mLoginDialog;

	private GrLoginControl() {
	}

	public static GrLoginControl getInstance() {
		if (instance == null) {
			instance = new GrLoginControl();
		}
		return instance;
	}

	public static void setmHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * 历史账号中上次登录的账号，没有时取第一个
	 * @return 列表为空时返回null
	 */
	public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
		// A null or empty list gives null. Otherwise null entries are skipped, and the result is
		// the entry whose getU() equals the saved solsavio_account, or the first entry when none
		// matches. For example, a saved account matching the third entry returns the third entry,
		// and one matching no entry returns the first.
		if (list == null || list.size() == 0) {
			return null;
		}
		String account = ImageUtils.getStringKeyForValue(context, "solsavio_account");
		for (LoginInfo info : list) {
			if (info != null && account.equals(info.getU())) {
				return info;
			}
		}
		return list.get(0);
	}

	/**
	 * 登录窗口，账号密码取自历史账号或上次登录保存的账号
	 * @param isFirst 没有历史账号
	 */
	public static Dialog createLoginDialog(Activity activity, List<LoginInfo> list, boolean isFirst) {
		String account = ImageUtils.getStringKeyForValue(activity, "solsavio_account");
		String password = ImageUtils.getStringKeyForValue(activity, "solsavio_password");
		LoginInfo info = getLastLoginInfo(activity, list);
		// The entry's credentials are used only when isFirst is false and the chosen entry differs
		// from the saved account. With isFirst, with no list, or with a matching entry, the saved
		// account and password fill the form.
		if (!isFirst && info != null && !account.equals(info.getU())) {
			account = info.getU();
			password = info.getP();
		}
		// Cancelling the previous dialog first keeps at most one login dialog referenced by
		// mLoginDialog.
		CommonFunctionUtils.cancelDialog(mLoginDialog);
		mLoginDialog = new GrLoginDialog(activity, account, password);
		return mLoginDialog;
	}

	/**
	 * 账号密码登录（登录窗口、注册后），在线程中调用，结果以callback(type, 0成功/其他失败)在主线程返回
	 */
	public void startAutoLogin(Context context, String account, String password, boolean fromUser,
			String network, String resolution, String systemVersion, String battery, String cpuName,
			String basebandVersion, String oaid, String deviceModel, String deviceBrand, String memory,
			String remainMemory, String cpuCount, String cpuMaxFrequency, String diskSize,
			String remainDiskSize, String appVersion, final String type, final GrRequestCallback callback) {
		Log.i(TAG, "startAutoLogin fromUser : " + fromUser);
		// login runs on the caller's thread and blocks on the network, so this method must be
		// called from a worker thread; only the callback is posted to the main thread.
		final int code = login(context, account, password, getDeviceParams(network, resolution,
				systemVersion, battery, cpuName, basebandVersion, oaid, deviceModel, deviceBrand, memory,
				remainMemory, cpuCount, cpuMaxFrequency, diskSize, remainDiskSize, appVersion));
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onGrRequestFinished(type, code);
			}
		});
	}

	/**
	 * 保存账号的自动登录：成功向mHandler发送-95，失败发送其他值并打开登录窗口
	 */
	public void startLoginThread(final Context context, final String account, final String password, final boolean fromUser,
			String network, String resolution, String systemVersion, String battery, String cpuName,
			String basebandVersion, String oaid, String deviceModel, String deviceBrand, String memory,
			String remainMemory, String cpuCount, String cpuMaxFrequency, String diskSize,
			String remainDiskSize, String appVersion) {
		// The handler is read once here, on the calling thread, so a setmHandler call made while
		// the request runs does not change who receives this result.
		final Handler handler = mHandler;
		final HashMap<String, String> params = getDeviceParams(network, resolution, systemVersion,
				battery, cpuName, basebandVersion, oaid, deviceModel, deviceBrand, memory, remainMemory,
				cpuCount, cpuMaxFrequency, diskSize, remainDiskSize, appVersion);
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "startLoginThread fromUser : " + fromUser);
				int code = login(context, account, password, params);
				if (handler != null) {
					// A success code of 0 is sent as LOGIN_SUCCESS (-95), and failures keep their
					// own code. For example, a refused password makes login return 1, so the
					// handler gets 1 and the login dialog opens below.
					handler.sendEmptyMessage(code == 0 ? LOGIN_SUCCESS : code);
				}
				if (code != 0) {
					runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// The dialog needs an Activity, so the context passed to
							// startLoginThread must be one whenever login can fail, or this cast
							// throws.
							createLoginDialog((Activity) context, null, false).show();
						}
					});
				}
			}
		});
	}

	/**
	 * 注销：通知服务器结束会话，清除登录状态，再回调mLogoutListener（0成功）
	 */
	public void startLogoutThread(final Context context) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				SessionInfo session = GrBaseInfo.gSessionObj;
				// Without a session no request is sent and the result is 0. With a session, any
				// answer but ret 1, including no reply, gives 1.
				if (session != null) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", session.getUid());
					params.put("sessionid", session.getSessionid());
					CommenHttpResult result = request("/user/logout", params);
					code = result != null && result.getRet() == 1 ? 0 : 1;
				}
				// Local login state is cleared whatever the server answered, so a failed server
				// call still leaves the user logged out locally.
				ImageUtils.setSharePreferences(context, "solsavio_login", false);
				GrBaseInfo.gSessionObj = null;
				callback(SolsaVioCallBackListener.mLogoutListener, code);
			}
		});
	}

	/**
	 * 修改密码，结果回调mChangePasswordListener（0成功，1失败）
	 */
	public void startChangePasswordThread(final Context context, final String account, final String oldPassword, final String password) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("account", account);
				params.put("old_password", oldPassword);
				params.put("new_password", password);
				CommenHttpResult result = request("/user/change_pwd", params);
				// Starts as a failure; only ret 1 stores the new password, and savePassword keeps
				// it only when it belongs to the saved account.
				int code = 1;
				if (result != null && result.getRet() == 1) {
					savePassword(context, account, password);
					code = 0;
				}
				callback(SolsaVioCallBackListener.mChangePasswordListener, code);
			}
		});
	}

	/**
	 * 获取找回密码的短信验证码，在线程中调用，结果在主线程返回
	 */
	public void startFindPasswordCode(Context context, String account, String phone, String type, GrRequestCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("phone", phone);
		// request blocks here on the calling thread, and a network failure passes null to deliver
		// as the result.
		SolsaVioThreadManager.deliver(callback, type, request("/user/find_code", params));
	}

	/**
	 * 校验找回密码的验证码，在线程中调用，结果在主线程返回
	 */
	public void startPasswordCodeCheck(Context context, String account, String phone, String code, String type, GrRequestCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("phone", phone);
		params.put("code", code);
		// Same pattern as startFindPasswordCode, with the entered code added.
		SolsaVioThreadManager.deliver(callback, type, request("/user/check_code", params));
	}

	/**
	 * 上传手机信息
	 */
	public void uploadInfo(Context context) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// The reply is ignored, so a failed upload goes unreported.
				HashMap<String, String> params = PhoneModel.toParams();
				params.put("game_id", GrBaseInfo.gAppId);
				params.put("channel_id", GrBaseInfo.gChannelId);
				request("/sdk/phone_info", params);
			}
		});
	}

	/**
	 * 注册成功后回调mRegisterListener并用新账号登录
	 */
	private void startRegister(final Activity activity, final String account, final String password) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = getAccountParams(account, password);
				final CommenHttpResult result = request("/user/register", params);
				// No reply only shows the network error and does not call mRegisterListener,
				// unlike a refused registration, which reports 1.
				if (result == null) {
					ToastUtils.toastShow(activity, R.string.gr_network_error);
					return;
				}
				if (result.getRet() != 1) {
					ToastUtils.toastShow(activity, result.getMsg());
					callback(SolsaVioCallBackListener.mRegisterListener, 1);
					return;
				}
				// This callback and the runnable below are posted to the main looper in this
				// order, so the listener sees 0 before registerSuccess runs.
				callback(SolsaVioCallBackListener.mRegisterListener, 0);
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.toastShow(activity, "注册成功");
						GrControlCenter.getInstance().registerSuccess(activity, account, password, true);
					}
				});
			}
		});
	}

	/**
	 * 服务器登录，成功时保存会话和账号并显示悬浮球
	 * @return 0成功，1服务器拒绝，-2网络错误
	 */
	private int login(Context context, String account, String password, HashMap<String, String> deviceParams) {
		// Device fields are added over the account fields with putAll. The only key in both sets
		// is channel_id, and it has the same value in each.
		HashMap<String, String> params = getAccountParams(account, password);
		params.putAll(deviceParams);
		String result = GRHttpUtils.post("/user/login", params);
		// A network failure and a reply that is not JSON both return -2, so callers cannot tell
		// them apart.
		if (result == null) {
			ToastUtils.toastShow(context, R.string.gr_network_error);
			return -2;
		}
		JSONObject json;
		try {
			json = new JSONObject(result);
		} catch (Exception e) {
			ToastUtils.toastShow(context, R.string.gr_network_error);
			return -2;
		}
		// After any refused attempt, the stored solsavio_login flag reads false.
		if (json.optInt("ret") != 1) {
			Log.i(TAG, "login fail : " + json.optString("msg"));
			ImageUtils.setSharePreferences(context, "solsavio_login", false);
			ToastUtils.toastShow(context, json.optString("msg"));
			return 1;
		}
		// The session stored here is what SolsavioAddictionCheck.start and startLogoutThread read
		// later.
		GrBaseInfo.gSessionObj = SessionInfo.fromJson(json);
		ImageUtils.setSharePreferences(context, "solsavio_account", account);
		ImageUtils.setSharePreferences(context, "solsavio_password", password);
		ImageUtils.setSharePreferences(context, "solsavio_login", true);
		if (context instanceof Activity) {
			GrFloatView.getInstance().showFloatView((Activity) context);
		}
		// login may run on a worker thread, so the dialog is closed through the main looper.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				CommonFunctionUtils.cancelDialog(mLoginDialog);
				mLoginDialog = null;
			}
		});
		return 0;
	}

	/**
	 * 保存的账号修改了密码时同步保存新密码
	 */
	void savePassword(Context context, String account, String password) {
		// Only the saved account's password is replaced; changing another account's password
		// leaves the saved one as it is.
		if (account != null && account.equals(ImageUtils.getStringKeyForValue(context, "solsavio_account"))) {
			ImageUtils.setSharePreferences(context, "solsavio_password", password);
		}
	}

	/**
	 * 提交到服务器并读取ret、msg
	 * @return 服务器无法连接时返回null
	 */
	CommenHttpResult request(String path, HashMap<String, String> params) {
		return CommenHttpResult.fromJson(GRHttpUtils.post(path, params));
	}

	private HashMap<String, String> getAccountParams(String account, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("password", password);
		params.put("udid", ApplicationContext.shareContext().UDID);
		params.put("appid", GrBaseInfo.gAppId);
		params.put("channel_id", GrBaseInfo.gChannelId);
		return params;
	}

	private HashMap<String, String> getDeviceParams(String network, String resolution, String systemVersion,
			String battery, String cpuName, String basebandVersion, String oaid, String deviceModel,
			String deviceBrand, String memory, String remainMemory, String cpuCount, String cpuMaxFrequency,
			String diskSize, String remainDiskSize, String appVersion) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("network", network);
		params.put("resolution", resolution);
		params.put("system_version", systemVersion);
		params.put("battery", battery);
		params.put("cpu_name", cpuName);
		params.put("baseband_version", basebandVersion);
		params.put("oaid", oaid);
		params.put("device_model", deviceModel);
		params.put("device_brand", deviceBrand);
		params.put("memory", memory);
		params.put("remain_memory", remainMemory);
		params.put("cpu_count", cpuCount);
		params.put("cpu_max_frequency", cpuMaxFrequency);
		params.put("disk_size", diskSize);
		params.put("remain_disk_size", remainDiskSize);
		params.put("app_version", appVersion);
		params.put("game_id", GrBaseInfo.gAppId);
		params.put("channel_id", GrBaseInfo.gChannelId);
		return params;
	}

	/**
	 * Returns at once when the listener is not set; otherwise the call is posted to the main
	 * thread, so listeners never run on the pool thread.
	 */
	private void callback(final SolsaVioCallBackListener.OnCallbackListener listener, final int code) {
		if (listener == null) {
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.callback(code);
			}
		});
	}

	private static void runOnMainThread(Runnable runnable) {
		// A new Handler on the main looper works from any thread; called on the main thread, the
		// runnable runs after the current message.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * 登录窗口：登录、注册、忘记密码、用户协议，关闭即取消登录
	 */
	private static class GrLoginDialog extends GrSmallDialog {

		private EditText mAccountEdit, mPasswordEdit;

		private View mLoginBtn, mRegisterBtn, mForgetPwdBtn, mAgreementBtn, mCloseBtn;

		private String mAccount, mPassword;

		GrLoginDialog(Activity activity, String account, String password) {
			super(activity);
			mAccount = account;
			mPassword = password;
		}

		@Override
		protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.gr_login_dialog, null);
		}

		@Override
		protected void initView(View view) {
			mAccountEdit = (EditText) view.findViewById(R.id.gr_login_account);
			mPasswordEdit = (EditText) view.findViewById(R.id.gr_login_password);
			mLoginBtn = view.findViewById(R.id.gr_login_confirm);
			mRegisterBtn = view.findViewById(R.id.gr_login_register);
			mForgetPwdBtn = view.findViewById(R.id.gr_login_forgetpwd);
			mAgreementBtn = view.findViewById(R.id.gr_login_agreement);
			mCloseBtn = view.findViewById(R.id.gr_login_close);
			mLoginBtn.setOnClickListener(this);
			mRegisterBtn.setOnClickListener(this);
			mForgetPwdBtn.setOnClickListener(this);
			mAgreementBtn.setOnClickListener(this);
			mCloseBtn.setOnClickListener(this);
			mAccountEdit.setText(mAccount);
			mPasswordEdit.setText(mPassword);
			setCanceledOnTouchOutside(false);
			// 关闭按钮和返回键都是取消登录
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Clears the static reference before notifying, so a listener that reopens the
					// dialog does not find the old one.
					mLoginDialog = null;
					if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
						SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
					}
				}
			});
		}

		@Override
		public void onStart() {
			super.onStart();
			onStart(0.6, 0.9);
		}

		@Override
		public void onClick(View v) {
			// Both fields are trimmed first, so "  abcdef " counts as six characters in
			// checkInput.
			String account = mAccountEdit.getText().toString().trim();
			String password = mPasswordEdit.getText().toString().trim();
			if (v == mCloseBtn) {
				cancel();
			} else if (v == mForgetPwdBtn) {
				new GrForgetPwdDialog(getActivity()).show();
			} else if (v == mAgreementBtn) {
				new GrRegisterAgreementDialog(getActivity()).show();
			} else if (v == mLoginBtn) {
				if (checkInput(account, password, false)) {
					// Login goes through GrControlCenter.autoLogin, while registration below calls
					// startRegister on this class directly.
					GrControlCenter.getInstance().autoLogin(getActivity(), account, password, true);
				}
			} else if (v == mRegisterBtn) {
				if (checkInput(account, password, true)) {
					GrLoginControl.getInstance().startRegister(getActivity(), account, password);
				}
			}
		}

		/**
		 * 账号6到18个字符，密码不能为空，注册时密码不少于6个字符
		 */
		private boolean checkInput(String account, String password, boolean isRegister) {
			// Checks stop at the first failure and show only that message. For example, "abc"
			// fails as too short, and an 18-character account with the password "12345" passes for
			// login but fails for registration.
			String msg = null;
			if (TextUtils.isEmpty(account)) {
				msg = "用户名不能为空";
			} else if (account.length() < 6) {
				msg = "用户名不能小于6个字符";
			} else if (account.length() > 18) {
				msg = "用户名不能大于18个字符";
			} else if (TextUtils.isEmpty(password)) {
				msg = "密码不能为空";
			} else if (isRegister && password.length() < 6) {
				msg = "密码不能小于6个字符";
			}
			if (msg != null) {
				ToastUtils.toastShow(getActivity(), msg);
				return false;
			}
			return true;
		}
	}
}
