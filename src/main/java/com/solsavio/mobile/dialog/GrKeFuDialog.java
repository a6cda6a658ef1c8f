/*
 * Shows a customer-service panel built from values stored in the SDK's preferences: a phone line,
 * a chat address and an online-service entry. getInstance keeps one dialog and sizes it when it is
 * first built. updata reads the stored strings and fills the texts. onClick either closes, opens
 * the chat address through an ACTION_VIEW intent, or opens GrOnlineServiceDialog. dismiss clears
 * the shared instance, so a later getInstance starts over with the values stored by then.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrOnlineServiceDialog;
import com.solsavio.statistics.util.ToastUtils;

/**
 * 悬浮菜单[客服]：启动时保存的客服电话、客服QQ(点击打开QQ会话)，以及在线客服入口。
 * The static instance is cleared on dismiss, so the next getInstance reads the stored values again.
 */
public class GrKeFuDialog extends GrSmallDialog {

	private static GrKeFuDialog instance;

	private ImageView mCloseBtn;
	private TextView mPhone, mQQ, mOnlineService;
	/**
	 * Chat address read in updata and reused by onClick; when nothing is stored it is empty and a
	 * tap on the chat text does nothing.
	 */
	private String mQQUrl;

	public GrKeFuDialog(Activity activity) {
		super(activity);
	}

	public static GrKeFuDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrKeFuDialog(activity);
			// Sizing runs only when a new dialog is built, so a reused instance keeps the size it
			// was given; both factors are 0.6.
			instance.onStart(0.6, 0.6);
		}
		return instance;
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gr_kefu_dialog, null);
	}

	@Override
	protected void initView(View view) {
		mCloseBtn = (ImageView) view.findViewById(R.id.gr_kefu_close);
		mPhone = (TextView) view.findViewById(R.id.gr_kefu_phone);
		mQQ = (TextView) view.findViewById(R.id.gr_kefu_qq);
		mOnlineService = (TextView) view.findViewById(R.id.gr_kefu_online_service);
		mCloseBtn.setOnClickListener(this);
		mQQ.setOnClickListener(this);
		mOnlineService.setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
		String phone = ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfaddress_phonenum");
		mQQUrl = ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfqqaddress_url");
		mPhone.setText("客服电话：" + (TextUtils.isEmpty(phone) ? "暂无" : phone));
		// The stored QQ address is a chat link such as mqqwpa://im/chat?chat_type=wpa&uin=800012345;
		// its uin is the number shown.
		String qq = TextUtils.isEmpty(mQQUrl) ? null : Uri.parse(mQQUrl).getQueryParameter("uin");
		// Three cases: no stored address shows the placeholder, an address with a uin parameter
		// shows that number, and an address without one (getQueryParameter gives null) shows the
		// whole address.
		mQQ.setText("客服QQ：" + (TextUtils.isEmpty(mQQUrl) ? "暂无" : (qq == null ? mQQUrl : qq)));
		// Without a stored address there is no page to open, so the entry is hidden.
		if (TextUtils.isEmpty(ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfaddress_url"))) {
			mOnlineService.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			dismiss();
		} else if (v == mQQ && !TextUtils.isEmpty(mQQUrl)) {
			try {
				// A device with no app for this address throws ActivityNotFoundException, which
				// becomes a toast instead of a crash.
				getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mQQUrl)));
			} catch (ActivityNotFoundException e) {
				ToastUtils.toastShow(getActivity(), "您未安装QQ，请安装后重试！");
			}
		} else if (v == mOnlineService) {
			new GrOnlineServiceDialog(getActivity(), 1).show();
		}
	}

	@Override
	public void dismiss() {
		// Cleared before the base dismiss so the next getInstance builds a fresh dialog.
		instance = null;
		super.dismiss();
	}
}
