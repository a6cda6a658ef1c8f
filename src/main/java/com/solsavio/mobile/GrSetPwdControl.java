/*
 * Shows a small dialog where the user types a new password twice for the given account and checks
 * it locally. It then sends the account and password to /user/set_pwd on a pool thread. When ret
 * is 1, the password is saved through GrLoginControl; back on the UI thread, the dialog closes and
 * the listener is told. Any other result shows a toast and leaves the dialog open for another try.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.statistics.util.ToastUtils;

import java.util.HashMap;

/**
 * 验证码校验通过后设置新密码的窗口
 */
public class GrSetPwdControl {

	/**
	 * Returns the dialog unshown, so the caller must call show().
	 */
	public static Dialog createSetPwdDialog(Activity activity, GrListeners.OnChangePwdUsePhoneListener listener, String account) {
		return new GrSetPwdDialog(activity, listener, account);
	}

	private static class GrSetPwdDialog extends GrSmallDialog {

		private GrListeners.OnChangePwdUsePhoneListener mListener;

		private String mAccount;

		private EditText mPasswordEdit, mPasswordAgainEdit;

		private View mConfirmBtn, mBackBtn;

		/**
		 * The listener may be null; it is checked before use.
		 */
		GrSetPwdDialog(Activity activity, GrListeners.OnChangePwdUsePhoneListener listener, String account) {
			super(activity);
			mListener = listener;
			mAccount = account;
		}

		@Override
		protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.gr_setpwd_dialog, null);
		}

		@Override
		protected void initView(View view) {
			mPasswordEdit = (EditText) view.findViewById(R.id.gr_setpwd_password);
			mPasswordAgainEdit = (EditText) view.findViewById(R.id.gr_setpwd_password_again);
			mConfirmBtn = view.findViewById(R.id.gr_setpwd_confirm);
			mBackBtn = view.findViewById(R.id.gr_setpwd_back);
			mConfirmBtn.setOnClickListener(this);
			mBackBtn.setOnClickListener(this);
			// A tap outside the window does not close it, so the form is not lost by accident.
			setCanceledOnTouchOutside(false);
		}

		@Override
		public void onStart() {
			super.onStart();
			// 60% of the screen width and 90% of the height, e.g. 648 x 1728 px on a 1080x1920
			// screen.
			onStart(0.6, 0.9);
		}

		@Override
		public void onClick(View v) {
			if (v == mBackBtn) {
				dismiss();
			} else if (v == mConfirmBtn) {
				// Both fields are trimmed, so "  abc123 " passes as six characters and is sent
				// without the spaces.
				String password = mPasswordEdit.getText().toString().trim();
				String passwordAgain = mPasswordAgainEdit.getText().toString().trim();
				// The checks run in order: empty, then the length of the first field, then
				// equality. So "12345" typed twice fails on length before any comparison.
				if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
					ToastUtils.toastShow(getActivity(), "密码不能为空");
				} else if (password.length() < 6) {
					ToastUtils.toastShow(getActivity(), "密码不能小于6个字符");
				} else if (!password.equals(passwordAgain)) {
					ToastUtils.toastShow(getActivity(), "两次输入的密码不一致");
				} else {
					setPassword(password);
				}
			}
		}

		private void setPassword(final String password) {
			// Disabling the button stops a second request while one is in flight. Every outcome
			// re-enables it on the UI thread.
			mConfirmBtn.setEnabled(false);
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("account", mAccount);
					params.put("password", password);
					final CommenHttpResult result = GrLoginControl.getInstance().request("/user/set_pwd", params);
					if (result != null && result.getRet() == 1) {
						// The password is saved on the worker thread, before the UI callback runs.
						GrLoginControl.getInstance().savePassword(getActivity(), mAccount, password);
					}
					// Toasts, enabling the button and dismiss all touch views, so they run on the
					// UI thread.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mConfirmBtn.setEnabled(true);
							// A null result means no usable response and is shown as a network
							// error.
							if (result == null) {
								ToastUtils.toastShow(getActivity(), R.string.gr_network_error);
							} else if (result.getRet() == 1) {
								ToastUtils.toastShow(getActivity(), "密码设置成功");
								dismiss();
								if (mListener != null) {
									mListener.onChangePwdUsePhoneListener();
								}
							} else {
								ToastUtils.toastShow(getActivity(), result.getMsg());
							}
						}
					});
				}
			});
		}
	}
}
