/*
 * Shows the service agreement in a full-screen dialog that holds a WebView. The constructor builds
 * a signed URL from the game id in manifest metadata and the game version. initView wires the
 * title bar and sets up the WebView through initWebView, and updata loads the URL. mWebView must
 * therefore be set by initView before updata runs.
 */
package com.solsavio.mobile.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrFullScreenDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.sdk.net.utilss.MD5;

public class GrRegisterAgreementDialog extends GrFullScreenDialog {

	private WebView mWebView;
	/**
	 * Built once in the constructor from the domain plus the gameid, gameversion and sign query
	 * values.
	 */
	private String REGISTER_AGREEMENT_URL;

	public GrRegisterAgreementDialog(Activity activity) {
		super(activity);

		String solsavioGameId = ""
				+ GRHttpUtils.getIntFromMateData(activity,
						"SOLSAVIO_GAME_ID");
		String gameVersion = CommonFunctionUtils
				.getSolsavioGameVersion(getActivity());
		// The sign is the MD5 of the id and the version joined with no separator: id 12 and
		// version 1.0 give the text "121.0".
		String signText = solsavioGameId + gameVersion;
		String signStr = MD5.getMD5String(signText);
		REGISTER_AGREEMENT_URL = new StringBuilder()
				.append(GRSDK.getInstance().getDomain())
				.append("/user_protocol.php?gameid=").append(solsavioGameId)
				.append("&gameversion=").append(gameVersion).append("&sign=")
				.append(signStr).toString();
	}

	/**
	 * 设置布局
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gr_register_agreement, null);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initView(View view) {
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.gr_web_load_progress);
		View errorLayout = view.findViewById(R.id.gr_game_error_layout);
		mWebView = (WebView) view
				.findViewById(R.id.gr_webview_register_agreement);
		TextView back = (TextView) view.findViewById(R.id.gr_title_bar_button_left);
		TextView title = (TextView) view.findViewById(R.id.gr_title_bar_title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		title.setText("服务协议");
		/**
		 * 初始化webview,设置信息
		 */
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Transparent, so the layout behind shows until the page draws.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.requestFocus();
		mWebView.setVerticalScrollBarEnabled(true);
		initWebView(errorLayout, mWebView, progressBar, true);
	}

	/**
	 * Hides the error layout first so the page, not an earlier error, is shown; when webView is
	 * null, it returns with nothing else set up.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(final View errorLayout, final WebView webView,
			final ProgressBar progressBar, boolean isPortrait) {
		errorLayout.setVisibility(View.GONE);
		if (webView == null) {
			return;
		}

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setCacheMode(0);

		// 为WebView设置下载监听器。
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads leave the WebView: the URL is handed to an ACTION_VIEW intent so
				// another app handles it.
				Uri uri = Uri.parse(url);
				Intent download = new Intent(Intent.ACTION_VIEW, uri);
				webView.getContext().startActivity(download);
			}
		});
		// 为WebView设置WebViewClient，它可以协助WebView处理有关渲染时的事件。
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the page is swapped for the error layout, whose text shows the
				// reported description.
				errorLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				TextView err_desc = (TextView) errorLayout
						.findViewById(R.id.gr_error_desc);
				err_desc.setText(description);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view,
					final SslErrorHandler handler, SslError error) {
				// 证书校验失败时中断连接
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The base method returns false, so links keep loading inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// 设置是否允许JS执行
		webView.getSettings().setJavaScriptEnabled(true);

		/* 设置WebChromeClient类 */
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			/* 当WebView点击alert弹出窗口的时候，执行此函数。 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			/* 当Web表格点击条件提示框即confirm弹出窗口的时候，执行此函数。 */
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			/*
			 * 当网站引用图片或者整个页面加载完成后，释放progress bar，如果没有加载完成，显示progress bar。
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress from 0 to 99 shows the bar and 100 hides it; for example, 40 keeps it
				// visible and 100 removes it.
				if (newProgress >= 0 && newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 更新界面
	 */
	@Override
	protected void updata(View view) {
		// Loads the URL built in the constructor into the WebView found in initView.
		mWebView.loadUrl(REGISTER_AGREEMENT_URL);
	}

}
