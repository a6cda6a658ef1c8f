/*
 * A square floating menu dialog with four entries and a close button. Clicking an entry reports a
 * behavior code through GrAPI and shows the matching singleton dialog, while the menu stays open.
 * A static instance field tracks the current menu: the constructor claims it when empty,
 * getInstance creates one on demand, and dismiss or detaching from the window clears it, so the
 * next getInstance builds a fresh dialog. onStart sizes the window from the screen metrics each
 * time the dialog starts.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.widget.view.GrGiftDialog;
import com.solsavio.mobile.widget.view.GrHomeDialog;
import com.solsavio.mobile.widget.view.GrMsgDialog;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.Util;

public class GrFloatMenuDialog extends GrSmallDialog {
	
	private static final String TAG = "GrFloatMenuDialog";
	
	private static GrFloatMenuDialog instance;
	
	private ImageView mLogo;
	
	private ImageView mBackBtn, mCloseBtn;

	private LinearLayout mHomepage, mMSG, mGift, mKF;
	
	private int dialogSize;
	
	/**
	 * This fraction of the shorter side is used on larger screens in place of the default 0.75.
	 */
	private double smallSize = 0.65;

	public GrFloatMenuDialog(Activity activity) {
		super(activity);
		if (instance == null)
			instance = this;
	}
	
	/**
	 * Sizes the square by the shorter screen side: 75% of it, or smallSize (65%) when the screen
	 * is over 5.2 inches and that side is at most 1080 px. For a 1920x1080 landscape screen, 6
	 * inches gives (int)(0.65*1080) = 702, while 5 inches gives (int)(0.75*1080) = 810.
	 */
	private int calDialogSize() {
		boolean isHorizontal = true;
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		double inch = ScreenUtils.getScreenInch(getActivity());
		// A square screen, where width equals height, takes the width branch.
		if (width > height) {
			isHorizontal = true;
		} else {
			isHorizontal = false;
		}
		if (isHorizontal) {
			dialogSize = (int) (0.75 * height);
			if (inch > 5.2
					&& height <= 1080) {
				dialogSize = (int) (smallSize * height);
			}
		} else {
			dialogSize = (int) (0.75 * width);
			if (inch > 5.2
					&& width <= 1080) {
				dialogSize = (int) (smallSize * width);
			}
		}
		return dialogSize;	
	}

	public static GrFloatMenuDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrFloatMenuDialog(activity);
		}
		return instance;
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gr_float_menu, null);
		Log.i(TAG, "onCreateView");
		return view;
	}
	
	/**
	 * Clears the shared instance before the base dismiss so that getInstance builds a new dialog
	 * next time.
	 */
	@Override
	public void dismiss() {
		if (instance != null)
			instance = null;
		super.dismiss();
	}


	@Override
	protected void initView(View view) {
		mLogo = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button_right);
		mHomepage = (LinearLayout) view.findViewById(R.id.gr_float_menu_homepage);
		mMSG = (LinearLayout) view.findViewById(R.id.gr_float_menu_msg);
		mGift = (LinearLayout) view.findViewById(R.id.gr_float_menu_gift);
		mKF = (LinearLayout) view.findViewById(R.id.gr_float_menu_kf);
		/*bind listener*/
		mHomepage.setOnClickListener(this);
		mMSG.setOnClickListener(this);
		mGift.setOnClickListener(this);
		mKF.setOnClickListener(this);
		
		mCloseBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);
		
		mBackBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Close is checked outside the entry chain; choosing an entry does not dismiss the menu.
		if (v == mCloseBtn) {
			dismiss();
		}
		if (v == mHomepage) {
			// Each entry passes its own behavior code to grUploadSDKBehavior before opening its
			// dialog.
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 17);
			GrHomeDialog.getInstance(getActivity()).show();
		} else if (v == mMSG) {
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 35);
			GrMsgDialog.getInstance(getActivity()).show();
		} else if (v == mGift) {
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 31);
			GrGiftDialog.getInstance(getActivity()).show();
		} else if (v == mKF) {
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 38);
			GrKeFuDialog.getInstance(getActivity()).show();
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Also clears instance when the window goes away without dismiss being called.
		instance = null;
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onStart() {
		// Recomputed on every start so the size follows the current screen metrics.
		dialogSize = calDialogSize();
		Window window = getWindow();
		window.setLayout(dialogSize, dialogSize);
	}
	
	@Override
	public void updata(View view) {
		// The logo is swapped only when the meta-data value SOLSAVIO_LOGO_SHOW is exactly 1.
		if(Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW")==1) {
			mLogo.setImageResource(R.drawable.gr_login_logo_tab);
		}
		
	}
}
