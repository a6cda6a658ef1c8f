/*
 * A base class for full-screen SDK dialogs. Subclasses build the view in bindLayout and wire it in
 * initView; this class does the window setup around them. onClick and onGrRequestFinished do
 * nothing until a subclass overrides them.
 */
package com.solsavio.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solsavio.sdk.net.GrRequestCallback;

/**
 * SDK的全屏窗口基类：onCreate依次调用bindLayout、setContentView、initView、updata。
 */
public abstract class GrFullScreenDialog extends Dialog implements View.OnClickListener, GrRequestCallback {

	private Activity mActivity;

	public GrFullScreenDialog(Activity activity) {
		// The theme supplies a black, full-screen window with no title bar.
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	protected abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

	protected abstract void initView(View view);

	protected void updata(View view) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = bindLayout(getLayoutInflater(), savedInstanceState);
		setContentView(view);
		// The layout is set after the content view so that the window fills the screen in both
		// directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initView(view);
		updata(view);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onGrRequestFinished(String type, Object result) {
	}
}
