/*
 * A no-title activity that loads the URL from the intent extra pay_url into a WebView with
 * JavaScript enabled. A back view finishes the activity.
 */
package com.solsavio.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.log.Log;

/**
 * 充值网页：加载下单返回的支付页面(extra "pay_url")，"bg" 为 "alipay" 或 "wei" 表示支付方式。
 */
public class GrWebReActivity extends Activity {

	private static final String TAG = "GrWebReActivity";

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gr_webre_activity);
		String bg = getIntent().getStringExtra("bg");
		String payUrl = getIntent().getStringExtra("pay_url");
		Log.i(TAG, "bg : " + bg + " pay_url : " + payUrl);

		TextView title = (TextView) findViewById(R.id.gr_webre_title);
		// Any bg other than "alipay", including a missing extra, gets the WeChat title.
		title.setText("alipay".equals(bg) ? "支付宝支付" : "微信支付");
		findViewById(R.id.gr_webre_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.gr_webre_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(payUrl);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The null check covers the case where onCreate stopped before the WebView was
			// assigned.
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
