/*
 * A two-step password-recovery dialog that takes an account, a phone number and a verification
 * code. Step 1, the code button, validates account and phone, starts a 60-second countdown and
 * asks GrLoginControl to send a code. Step 2, confirm, validates all three fields and asks
 * GrLoginControl to check the code. Both requests run on SolsaVioThreadManager's pool behind a
 * progress dialog, and isChanging blocks a second request until onGrRequestFinished receives the
 * result with the step as type. A successful check opens the set-password dialog, and
 * onChangePwdUsePhoneListener stops the timer and closes the dialog.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrListeners;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.GrSetPwdControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.PhoneFormatCheckUtils;
import com.solsavio.mobile.widget.view.GrOnlineServiceDialog;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

public class GrForgetPwdDialog extends GrSmallDialog implements GrListeners.OnChangePwdUsePhoneListener {

	private static final String TAG = "GrForgetPwdDialog";
	
	/**
	 * Set by every constructor call and cleared only by that same dialog's dismiss. getInstance
	 * returns it as is, so it may be null, and ignores its argument.
	 */
	private static GrForgetPwdDialog instance;

	private EditText mPhoneEdit, mCodeEdit, mAccountEdit;

	private TextView mPhoneBtn;

	private ImageView mOnlineServiceBtn, mBackBtn, mLogo;

	private Button mConfirmBtn;

	private Dialog mProgressdialog = null;

	/**
	 * True from the moment a request is queued until onGrRequestFinished runs; this blocks
	 * overlapping requests.
	 */
	private boolean isChanging = false;
	
	private String userAccount;

	/**
	 * A 60-second countdown that ticks every second; for example, with 42300 ms left the button
	 * shows 42 followed by its retry text. onFinish re-enables the button and restores its label.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onFinish() {
			mPhoneBtn.setEnabled(true);
			mPhoneBtn.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mPhoneBtn.setText(millisUntilFinished / 1000 + "秒后重试");
		}
	};

	/**
	 * Overwrites any earlier value, so instance always points to the newest dialog.
	 */
	public GrForgetPwdDialog(Activity activity) {
		super(activity);
		instance = this;
	}
	
	public static GrForgetPwdDialog getInstance(Activity activity) {
		return instance;
	}

	@Override
	protected View bindLayout(LayoutInflater inflater,
			Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.style.gr_dialogWindowAnim);
		View view = inflater.inflate(R.layout.gr_forgetpwd, null);
		Log.i(TAG, "onCreate");
		return view;
	}
	
	/**
	 * Returns true only when both strings are non-empty; their contents are not compared.
	 */
	public boolean checkInput(String pwd, String comfirmPwd) {
		if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(comfirmPwd)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Clears the three fields so a later show starts empty. instance is reset only if it still
	 * refers to this dialog, so a newer dialog's reference survives.
	 */
	@Override
	public void dismiss() {
		mAccountEdit.setText("");
		mPhoneEdit.setText("");
		mCodeEdit.setText("");
		super.dismiss();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	protected void initView(View view) {
		/*bind ui*/
		mLogo = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button);
		mOnlineServiceBtn = (ImageView) view
				.findViewById(R.id.gr_online_service_forgetpwd);
		mAccountEdit = (EditText) view.findViewById(R.id.gr_forgetpwd_account_dialog);
		mPhoneEdit = (EditText) view.findViewById(R.id.gr_forgetpwd_phone_dialog);
		mCodeEdit = (EditText) view.findViewById(R.id.gr_code_forgetpwd_dialog);
		mBackBtn = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button_left);
		mPhoneBtn = (TextView) view
				.findViewById(R.id.gr_getcode_forgetpwd_dialog);
		mConfirmBtn = (Button) view
				.findViewById(R.id.gr_account_forgetpwd_log_dialog);
        /*bind listener*/
		mOnlineServiceBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mPhoneBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Called after a password change: stops the countdown and dismisses whichever dialog instance
	 * points to.
	 */
	@Override
	public void onChangePwdUsePhoneListener() {
		if (instance != null) {
			timer.cancel();
			instance.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == mOnlineServiceBtn) {
			new GrOnlineServiceDialog(getActivity(), 0).show();
		}
		if (v == mBackBtn) {
			if (instance != null)
				instance.dismiss();
		}
		if (v == mPhoneBtn) {
			String phoneTxt = mPhoneEdit.getText().toString().trim();
			userAccount = mAccountEdit.getText().toString().trim();
			// Checks run in order and only the first failure is shown. The trimmed account must be
			// 6 to 18 characters long, so abc12 (5) is rejected and abc123 passes.
			if (TextUtils.isEmpty(userAccount)) {
				ToastUtils.toastShow(getActivity(), "用户名不能为空");
			} else if ((userAccount + "").length() < 6) {
				ToastUtils.toastShow(getActivity(), "用户名不能小于6个字符");
			} else if ((userAccount + "").length() > 18) {
				ToastUtils.toastShow(getActivity(), "用户名不能大于18个字符");
			} else if (TextUtils.isEmpty(phoneTxt)) {
				ToastUtils.toastShow(getActivity(), "手机号码不能为空");
			} else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneTxt)) {
				ToastUtils.toastShow(getActivity(), "手机号码格式错误");
			} else if (!isChanging) {
				timer.start();
				// The button stays disabled until the countdown ends or step 1 fails.
				mPhoneBtn.setEnabled(false);
				// Step 1 sends an empty code.
				toFindPwd(userAccount, phoneTxt, "", 1);
			}
		}
		if (v == mConfirmBtn) {
			// Reported before validation, so every confirm tap is counted, including taps that
			// fail the checks.
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 12);
			String codeTxt = mCodeEdit.getText().toString().trim();
			String phoneTxt = mPhoneEdit.getText().toString().trim();
			userAccount = mAccountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(userAccount)) {
				ToastUtils.toastShow(getActivity(), "用户名不能为空");
			} else if ((userAccount + "").length() < 6) {
				ToastUtils.toastShow(getActivity(), "用户名不能小于6个字符");
			} else if ((userAccount + "").length() > 18) {
				ToastUtils.toastShow(getActivity(), "用户名不能大于18个字符");
			} else if (TextUtils.isEmpty(phoneTxt)) {
				ToastUtils.toastShow(getActivity(), "手机号码不能为空");
			} else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneTxt)) {
				ToastUtils.toastShow(getActivity(), "手机号码格式错误");
			} else if (TextUtils.isEmpty(codeTxt)) {
				ToastUtils.toastShow(getActivity(), "验证码不能为空");
			} else {
				toFindPwd(userAccount, phoneTxt, codeTxt, 2);
			}
		}
	}
	
	/**
	 * type 1 requests a code and type 2 checks one. type is passed as a string, and this dialog is
	 * passed as the listener for the result.
	 */
	private void toFindPwd(final String account, final String phoneTxt, final String codeTxt, final int type) {
		if (isChanging)
			return;
		isChanging = true;
		GrControlCenter.getInstance().setContinue(true);
		mProgressdialog = new GrProgressDialog(getActivity(),
				R.style.gr_LoginDialog, getContext().getString(
						R.string.gr_progress_wait));
		mProgressdialog.show();
		
		// The request runs off the UI thread and reads only the final parameters and getContext.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				if (type == 1) {
					GrLoginControl.getInstance().startFindPasswordCode(
							getContext(), account, phoneTxt, type + "",
							GrForgetPwdDialog.this);
				} else {
					GrLoginControl.getInstance().startPasswordCodeCheck(
							getContext(), account, phoneTxt, codeTxt, type + "",
							GrForgetPwdDialog.this);
				}
			}
		});
	}

	@Override
	public void onGrRequestFinished(String type, Object object) {
		// Closes the progress dialog and releases the guard before the result is inspected, so
		// even a null result allows a new request.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isChanging = false;
		CommenHttpResult result = (CommenHttpResult) object;
		// A null result shows the network error toast and returns before the step is read.
		if (result == null) {
			ToastUtils.toastShow(getContext(), R.string.gr_network_error);
			return;
		}

		// type must be a numeric string, because parseInt throws otherwise. A ret of 1 counts as
		// success, and any other value shows the server's message.
		int step = Integer.parseInt(type);
		if (result.getRet() == 1) {
			if (step == 1) {
				ToastUtils.toastShow(getContext(), "验证码已发送");
			} else {
				ToastUtils.toastShow(getContext(), "验证成功");
				GrSetPwdControl.createSetPwdDialog(getActivity(), this, userAccount).show();
			}
		} else {
			// A failed step 1 stops the countdown and restores the code button at once so the user
			// can retry.
			if (type.equals("1")) {
				timer.cancel();
				mPhoneBtn.setEnabled(true);
				mPhoneBtn.setText("获取验证码");
			}
			ToastUtils.toastShow(getContext(), result.getMsg());
		}
	}
	
	@Override
	public void onStart() {
		// Passes 0.9 for both sizes to the base onStart, then turns on outside-touch handling
		// through its return value.
		onStart(0.9, 0.9).setOnOutSideListener();
	}
	
	/**
	 * An outside touch first hides the soft keyboard if it is showing for any of the three fields.
	 * Only a touch made while no keyboard is showing closes the dialog, so two taps are needed
	 * while typing.
	 */
	@Override
	public void onTouchOutside() {
		boolean open = false;
		if (Util.checkInputMethodVisible(getActivity(), mAccountEdit) || Util.checkInputMethodVisible(getActivity(), mPhoneEdit) 
				|| Util.checkInputMethodVisible(getActivity(), mCodeEdit)) {
			open = true;
		}
		
		Log.i("isOpen : " + open);
		if (open) {
			Util.hideSoftInputForDialogFragment(mAccountEdit, getActivity());
		} else {
			dismiss();
		}
	}
	
	@Override
	protected void updata(View view) {
		// The logo is swapped only when SOLSAVIO_LOGO_SHOW is exactly 1.
		if(Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW")==1) {
			mLogo.setImageResource(R.drawable.gr_login_logo_tab);
		}
		
	}
}
