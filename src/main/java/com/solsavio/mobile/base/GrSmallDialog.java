/*
 * A base class for small SDK dialogs, running the same bindLayout, initView and updata order as
 * the full-screen base. Subclasses size themselves by calling onStart(w, h) from onStart.
 * setOnOutSideListener switches off the platform's outside cancel and sends outside taps to
 * onTouchOutside, which dismisses the dialog unless overridden.
 */
package com.solsavio.mobile.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.solsavio.sdk.net.GrRequestCallback;

/**
 * SDK的小窗口基类：onCreate依次调用bindLayout、setContentView、initView、updata。
 */
public abstract class GrSmallDialog extends Dialog implements View.OnClickListener, GrRequestCallback {

	private Activity mActivity;

	/**
	 * setOnOutSideListener打开后，窗口外的点击交给onTouchOutside处理
	 */
	private boolean isListenOutSide = false;

	public GrSmallDialog(Activity activity) {
		super(activity, R.style.gr_LoginDialog);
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = bindLayout(getLayoutInflater(), savedInstanceState);
		setContentView(view);
		initView(view);
		updata(view);
	}

	/**
	 * 按屏幕宽高的比例设置窗口大小
	 * @param w 宽度占屏幕宽度的比例
	 * @param h 高度占屏幕高度的比例
	 */
	public GrSmallDialog onStart(double w, double h) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The cast truncates toward zero, e.g. on a 1080x1920 screen onStart(0.6, 0.9) gives 648 x
		// 1728. The window must already exist, so call this from onStart.
		getWindow().setLayout((int) (dm.widthPixels * w), (int) (dm.heightPixels * h));
		return this;
	}

	public void setOnOutSideListener() {
		isListenOutSide = true;
		// With the platform's outside cancel switched off, an outside ACTION_DOWN is not consumed
		// by it and reaches onTouchEvent.
		setCanceledOnTouchOutside(false);
	}

	public void onTouchOutside() {
		dismiss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN counts, so a single tap calls onTouchOutside once; returning true
		// consumes the event.
		if (isListenOutSide && event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event)) {
			onTouchOutside();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
		View decorView = getWindow().getDecorView();
		// Coordinates are relative to the decor view, and a touch within slop pixels of an edge
		// still counts as inside. With slop 16 and a width of 600, x from -16 to 616 is inside.
		return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onGrRequestFinished(String type, Object result) {
	}
}
