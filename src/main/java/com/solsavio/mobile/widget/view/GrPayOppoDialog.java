/*
 * Shows a full-screen payment chooser with two options. updata fills the labels and order fields
 * from the pay params and the user token. On confirm, the code checks that the app for the chosen
 * option is installed, shows a progress dialog and hands an order request to GrControlAllPay on
 * the shared thread pool. The reply comes back through onGrRequestFinished with the flag "alipay"
 * or "wechat"; a good reply opens GrWebReActivity with the returned pay URL. mPayType is the
 * choice shared by the click handlers and the confirm path, and the two hide flags decide which
 * options stay visible.
 */
package com.solsavio.mobile.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.activity.GrWebReActivity;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrFullScreenDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.statistics.util.ToastUtils;

/**
 * OppoSDK支付界面
 */
public class GrPayOppoDialog extends GrFullScreenDialog {

	/**
	 * 返回
	 */
	private ImageView mBackBtn;
	/**
	 * 充值金额
	 */
	private TextView mPayMoney;
	/**
	 * 支付选择对勾
	 */
	private ImageView mImageAlipay, mImageWeicaht;
	/**
	 * 选择支付方式一
	 */
	private RelativeLayout mLayoutAlipay;
	/**
	 * 选择支付方式二
	 */
	private LinearLayout mLayoutWeicaht;

	/**
	 * Its label is rewritten in updata to show the price to pay.
	 */
	private Button mComfirmBtn;

	/**
	 * 支付参数
	 */
	private GRPayParams mParams;
	/**
	 * 玩家额外信息
	 */
	private GRUserExtraData mExtraData;

	/**
	 * 支付汇率
	 */
	private int mRatio;
	/**
	 * 支付回调
	 */
	private SolsaVioCallBackListener.OnPayProcessListener mOnPayProcessListener;

	/**
	 * 支付工具类,为了支付
	 */
	private GrControlAllPay mPayControl;

	/**
	 * 进度条
	 */
	private Dialog mProgressdialog = null;
	// 1代表微信 0代表支付宝
	private int mPayType = 1;

	/**
	 * 【oppo支付】用户名
	 */
	private String userName;
	/**
	 * 【oppo支付】用户id
	 */
	private String userId;
	/**
	 * 【oppo支付】充值的金额
	 */
	private int payMoney;
	/**
	 * 【oppo支付】服务器id
	 */
	private String serverId;
	/**
	 * 【oppo支付】充值订单号
	 */
	private String orderid;

	/**
	 * A value of 1 hides the type 0 option (hideWx hides type 1); when both flags are 1, confirm
	 * only shows a maintenance toast.
	 */
	private int hideAlipay = 0;

	private int hideWx = 0;

	/**
	 * 代理商id
	 */
	private String agentId;

	/**
	 * ratio multiplies the price for the currency label; alipay and wx are stored as the hide
	 * flags, where 1 means hidden.
	 */
	public GrPayOppoDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener, GRPayParams params,
			GRUserExtraData exData, int ratio, int alipay, int wx) {
		super(activity);
		mOnPayProcessListener = listener;
		mParams = params;
		mExtraData = exData;
		mRatio = ratio;
		hideAlipay = alipay;
		hideWx = wx;
	}

	// 弹出Dialog
	private void dialog(Activity activity, String text) {
		// The popup size comes from the screen width only: on a 1080-pixel-wide screen it is 648
		// by 432 pixels.
		final PopupWindow popupWindow = new PopupWindow(activity);
		View view = activity.getLayoutInflater().inflate(R.layout.gr_pay_intercept_ysdk, null);
		popupWindow.setContentView(view);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		popupWindow.setWidth((int) (0.6 * dm.widthPixels));
		popupWindow.setHeight((int) (0.4 * dm.widthPixels));
		// With a background drawable set, touches outside dismiss the popup, as well as the OK
		// button.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView msg = (TextView) view.findViewById(R.id.gr_pay_intercept_msg);
		msg.setText(text);
		Button button = (Button) view.findViewById(R.id.gr_pay_intercept_okButtom);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// 居中显示
		popupWindow.showAtLocation(GrPayOppoDialog.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * With isPayClick false, only the two tick images change; with true, the type argument is
	 * ignored and mPayType picks the request path.
	 */
	private void enterSelect(int type, boolean isPayClick) {
		if (!isPayClick) {
			if (type == 0) {
				mImageAlipay.setImageResource(R.drawable.gr_pay_select_true_oppo);
				mImageWeicaht.setImageResource(R.drawable.gr_pay_select_false_oppo);
			} else {
				mImageAlipay.setImageResource(R.drawable.gr_pay_select_false_oppo);
				mImageWeicaht.setImageResource(R.drawable.gr_pay_select_true_oppo);
			}
		} else {
			if (mParams == null) {
				Log.i(GrPayOppoDialog.class.getName(), "toPay WdToBuyInfo is null");
				return;
			} else {
				// The default server id goes into mParams, while the request itself passes the
				// serverId field copied earlier in updata.
				if (TextUtils.isEmpty(mParams.getServerId())) {
					mParams.setServerId("1");
				}
				if (mParams.getProductDesc() == null) {
					mParams.setProductDesc("商品");
				}
				switch (mPayType) {
				case 0:// 支付宝支付
					// When the app for the chosen option is missing, a popup explains it and no
					// progress dialog or request starts.
					if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
						dialog(getActivity(), "您未安装支付宝，请安装后重试！");
						return;
					}
					// The progress dialog is kept in a field so onGrRequestFinished can close it
					// when the reply arrives.
					mProgressdialog = new GrProgressDialog(getActivity(), R.style.gr_LoginDialog, "加载中...");
					mProgressdialog.show();
					// The request runs off the calling thread; this dialog is passed as the
					// listener, and "alipay" is the flag onGrRequestFinished matches.
					SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {

						@Override
						public void run() {
							// 支付宝支付
							mPayControl.getAlipayId(serverId, String.valueOf(payMoney), userId, userName, orderid,
									mExtraData, mParams, "alipay", GrPayOppoDialog.this);
						}
					});
					break;
				case 1:// 微信支付
					if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
						dialog(getActivity(), "您未安装微信，请安装后重试！");
						return;
					}
					mProgressdialog = new GrProgressDialog(getActivity(), R.style.gr_LoginDialog, "加载中...");
					mProgressdialog.show();
					// Unlike the type 0 request, this one also sends agentId, which updata read.
					SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
						@Override
						public void run() {
							// 微信支付
							mPayControl.getWechatId(serverId, String.valueOf(payMoney), userId, userName, agentId, orderid,
									mExtraData, mParams, "wechat", GrPayOppoDialog.this);
						}
					});
					break;
				}
			}
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.gr_pay_frame_oppo, null);
	}

	/**
	 * 初始化扣费界面布局
	 */
	@Override
	protected void initView(View view) {
		mBackBtn = (ImageView) view.findViewById(R.id.gr_oppo_dialog_title_bar_button_back);
		mPayMoney = (TextView) view.findViewById(R.id.gr_oppo_dialog_pay_money);
		mImageAlipay = (ImageView) view.findViewById(R.id.gr_oppo_select_alipay);
		mImageWeicaht = (ImageView) view.findViewById(R.id.gr_oppo_select_weichat);
		mLayoutAlipay = (RelativeLayout) view.findViewById(R.id.gr_oppo_pay_part_layout_alipay);
		mLayoutWeicaht = (LinearLayout) view.findViewById(R.id.gr_oppo_pay_part_layout_weichat);
		mComfirmBtn = (Button) view.findViewById(R.id.gr_oppo_pay_comfirm);
		// 设置按钮监听
		mBackBtn.setOnClickListener(this);
		mLayoutAlipay.setOnClickListener(this);
		mLayoutWeicaht.setOnClickListener(this);
		mComfirmBtn.setOnClickListener(this);
	}

	/**
	 * 按钮监听事件
	 */
	@Override
	public void onClick(View view) {
		// The checks are separate ifs, but the views differ, so each click matches at most one
		// branch.
		if (view == mBackBtn) {
			dismiss();
		}
		// 切换微信支付
		if (view == mLayoutWeicaht) {
			mPayType = 1;
			enterSelect(mPayType, false);
		}
		// 切换支付宝支付
		if (view == mLayoutAlipay) {
			mPayType = 0;
			enterSelect(mPayType, false);
		}
		// 点击确认支付
		if (view == mComfirmBtn) {
			// Checked before enterSelect, so no install check or request happens when both options
			// are hidden.
			if (hideAlipay == 1 && hideWx == 1) {
				ToastUtils.toastShow(getActivity(), "支付系统正在维护");
				return;
			}
			enterSelect(mPayType, true);
		}
	}

	@Override
	public void onGrRequestFinished(String flag, Object result) {
		// The progress dialog is closed first on every reply, whatever the flag.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		if (flag.equals("alipay")) {
			RechargeWebJavaBean bean = (RechargeWebJavaBean) result;
			// A null bean, a missing message, order id or pay URL, or ret 0 all count as a failed
			// order: the toast asks for a new order and the dialog closes.
			if (bean == null || bean.getMsg() == null || bean.getOrderid() == null || TextUtils.isEmpty(bean.getPay_url())
					|| bean.getRet() == 0) {
				ToastUtils.toastShow(getActivity(), "提交数据失败，请重新下单");
				dismiss();
				Log.i("solsavio", "alipay params null , return");
				return;
			}
			// Any ret other than 1 shows the server message but keeps the dialog open for another
			// try; only ret 1 reaches the web page.
			if (bean.getRet() != 1) {
				ToastUtils.toastShow(getActivity(), bean.getMsg() + "");
				return;
			}
			// 这里加载支付宝版
			Intent intent = new Intent(getActivity(), GrWebReActivity.class);
			// "bg" tells GrWebReActivity which option was used: "alipay" here and "wei" in the
			// other branch.
			intent.putExtra("bg", "alipay");
			intent.putExtra("pay_url", bean.getPay_url());
			getActivity().startActivity(intent);
			dismiss();
		} else if (flag.equals("wechat")) {

			RechargeWebJavaBean bean = (RechargeWebJavaBean) result;
			if (bean == null || bean.getMsg() == null || bean.getOrderid() == null || TextUtils.isEmpty(bean.getPay_url())
					|| bean.getRet() == 0) {
				ToastUtils.toastShow(getActivity(), "提交数据失败，请重新下单");
				dismiss();
				Log.i("solsavio", "wx params null , return");
				return;
			}
			if (bean.getRet() != 1) {
				ToastUtils.toastShow(getActivity(), bean.getMsg() + "");
				return;
			}
			Intent intent = new Intent(this.getActivity(), GrWebReActivity.class);
			intent.putExtra("bg", "wei");
			intent.putExtra("pay_url", bean.getPay_url());
			this.getActivity().startActivity(intent);
			dismiss();
		}
	}

	/**
	 * 更新界面
	 */
	@Override
	protected void updata(View view) {
		// For example, price 6 and ratio 10 put 60 on the amount label and 6 on the button text.
		if (mParams != null) {
			// 设置充值金额
			mPayMoney.setText(mParams.getPrice() * mRatio + "元宝");
			// 设置最终支付金额
			mComfirmBtn.setText("支付" + mParams.getPrice() + "元");
		}
		// 初始化支付工具类
		mPayControl = new GrControlAllPay(getActivity());
		// 初始化oppo支付参数
		// 玩家名
		userName = GRSDK.getInstance().getUToken().getUsername();
		// 玩家id
		userId = "" + GRSDK.getInstance().getUToken().getUserID();
		// The order fields are copied once here; later changes to mParams, such as the default
		// server id, don't reach them.
		if (mParams != null) {
			// 玩家充值的钱
			payMoney = mParams.getPrice();
			// 服务器id
			serverId = "" + mParams.getServerId();
			// 订单号
			orderid = mParams.getOrderID();
		}
		agentId = CommonFunctionUtils.getAgentId(getActivity());

		// 对需要隐藏或者显示的支付选项进行隐藏和显示
		if (hideAlipay == 1) {
			mLayoutAlipay.setVisibility(View.GONE);
		}
		if (hideWx == 1) {
			mLayoutWeicaht.setVisibility(View.GONE);
		}
		// The visible option is selected only when exactly one is hidden; with both shown,
		// mPayType stays 1 and the tick images keep their layout state.
		if (hideAlipay == 1 && hideWx == 0) {
			mPayType = 1;
			enterSelect(mPayType, false);
		}
		if (hideAlipay == 0 && hideWx == 1) {
			mPayType = 0;
			enterSelect(mPayType, false);
		}
	}
}
