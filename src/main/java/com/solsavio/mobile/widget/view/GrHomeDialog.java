/*
 * Full-screen web-page dialog for the float menu's home entry, which subclasses reuse for other
 * pages. The URL is built once at construction from the server domain, a path and the current
 * session's uid and sessionid. initView wires the back button and the title and has the WebView
 * set up, and updata loads the URL. Each subclass keeps its own static instance, and dismiss
 * clears only the one it belongs to.
 */
package com.solsavio.mobile.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.GrFullScreenDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.status.GrBaseInfo;

/**
 * 悬浮菜单[首页]：服务器上当前用户的网页。消息、礼包和在线客服页面也用它显示。
 * The static instance is cleared on dismiss, so the next getInstance loads the page of the user
 * logged in by then.
 */
public class GrHomeDialog extends GrFullScreenDialog {

	private static GrHomeDialog instance;

	private String mTitle;
	/**
	 * Fixed at construction, so a different user needs a new dialog.
	 */
	private String mUrl;
	private WebView mWebView;

	protected GrHomeDialog(Activity activity, String title, String url) {
		super(activity);
		mTitle = title;
		mUrl = url;
	}

	public static GrHomeDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrHomeDialog(activity, "首页", pageUrl("/web/home"));
		}
		return instance;
	}

	/**
	 * 服务器页面地址，带上当前用户的uid和sessionid
	 */
	protected static String pageUrl(String path) {
		String uid = "";
		String sessionid = "";
		// With no session, uid and sessionid stay empty, e.g. domain +
		// "/web/home?uid=&sessionid=".
		if (GrBaseInfo.gSessionObj != null) {
			uid = GrBaseInfo.gSessionObj.getUid();
			sessionid = GrBaseInfo.gSessionObj.getSessionid();
		}
		// Uri.encode escapes both values, so a character such as & inside a value cannot break the
		// query.
		return GRSDK.getInstance().getDomain() + path + "?uid=" + Uri.encode(uid)
				+ "&sessionid=" + Uri.encode(sessionid);
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		// Reuses the register-agreement layout and its view ids.
		return inflater.inflate(R.layout.gr_register_agreement, null);
	}

	@Override
	protected void initView(View view) {
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.gr_web_load_progress);
		View errorLayout = view.findViewById(R.id.gr_game_error_layout);
		mWebView = (WebView) view.findViewById(R.id.gr_webview_register_agreement);
		TextView back = (TextView) view.findViewById(R.id.gr_title_bar_button_left);
		TextView title = (TextView) view.findViewById(R.id.gr_title_bar_title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		title.setText(mTitle);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.requestFocus();
		// A GrRegisterAgreementDialog is created here only to run its initWebView on these views;
		// that dialog is never shown.
		new GrRegisterAgreementDialog(getActivity()).initWebView(errorLayout, mWebView, progressBar, true);
	}

	@Override
	protected void updata(View view) {
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void dismiss() {
		// The message, gift and online-service pages come through here too; they clear their own.
		if (instance == this) {
			instance = null;
		}
		super.dismiss();
	}
}
