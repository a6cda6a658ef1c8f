/*
 * Keeps one floating button on a game activity's window. showFloatView builds it on the UI thread
 * and adds it to the window's decor view, remembering it in mFloatView. onDestroyFloatView takes
 * it off from any thread by running the removal on the main looper. Each show first removes the
 * previous button, so at most one exists at a time.
 */
package com.solsavio.mobile.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.statistics.util.Util;

/**
 * 悬浮球：登录成功后贴在游戏窗口左侧，点击打开悬浮菜单；注销、退出和重新登录时移除
 */
public class GrFloatView {

	private static GrFloatView mInstance;

	/**
	 * The button that is attached now, or null; it is read and written only on the UI thread.
	 */
	private ImageView mFloatView;

	public static GrFloatView getInstance() {
		if (mInstance == null) {
			mInstance = new GrFloatView();
		}
		return mInstance;
	}

	/**
	 * 显示悬浮球，已在该Activity上显示时不再添加
	 * @param activity 游戏的Activity
	 */
	public void showFloatView(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If this activity already has the button there is nothing to do; for a different
				// activity the old button is removed first.
				if (mFloatView != null && mFloatView.getContext() == activity) {
					return;
				}
				removeFloatView();
				ImageView floatView = new ImageView(activity);
				floatView.setImageResource(R.drawable.gr_float_view);
				floatView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GrFloatMenuDialog.getInstance(activity).show();
					}
				});
				int size = Util.DensityUtil.dip2px(activity, 48);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
						Gravity.LEFT | Gravity.CENTER_VERTICAL);
				((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
				mFloatView = floatView;
			}
		});
	}

	/**
	 * 移除悬浮球，可在任意线程调用
	 */
	public void onDestroyFloatView() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			removeFloatView();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					removeFloatView();
				}
			});
		}
	}

	private void removeFloatView() {
		if (mFloatView == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) mFloatView.getParent();
		if (parent != null) {
			parent.removeView(mFloatView);
		}
		// Cleared even when the view had no parent, so the next show builds a new button.
		mFloatView = null;
	}
}
