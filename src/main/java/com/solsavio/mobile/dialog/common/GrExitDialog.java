/*
 * Confirmation dialog for leaving the game: the confirm button reports code 0 to the listener and
 * closes, and the cancel button only closes. Clicks on any other view are ignored.
 */
package com.solsavio.mobile.dialog.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;

/**
 * 退出游戏确认框：确定回调exitSuccess(0)，取消只关闭窗口
 */
public class GrExitDialog extends GrSmallDialog {

	/**
	 * May be null; confirm then just closes the dialog.
	 */
	private GrExitListener mListener;

	private Button mConfirmBtn, mCancelBtn;

	public GrExitDialog(Activity activity, GrExitListener listener) {
		super(activity);
		mListener = listener;
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gr_exit_dialog, null);
	}

	@Override
	protected void initView(View view) {
		mConfirmBtn = (Button) view.findViewById(R.id.gr_exit_confirm);
		mCancelBtn = (Button) view.findViewById(R.id.gr_exit_cancel);
		mConfirmBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mConfirmBtn) {
			if (mListener != null) {
				// The listener is told before the dialog closes, and it is called only from the
				// confirm button.
				mListener.exitSuccess(0);
			}
			dismiss();
		} else if (v == mCancelBtn) {
			dismiss();
		}
	}

	public interface GrExitListener {
		void exitSuccess(int code);
	}
}
