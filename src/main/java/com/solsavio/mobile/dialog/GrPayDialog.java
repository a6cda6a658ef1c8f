/*
 * Default payment dialog: it reuses GrPayVivoDialog, passing the coin rate saved by
 * GrAppInfoService (0 if it was never saved, the getIntKeyForValue default) and the order's two
 * hide flags, then lets GrPayYsdkControl size it.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.GrPayYsdkControl;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.utils.ImageUtils;

/**
 * 默认充值界面(敢热支付)：仿vivo充值 Dialog，支付方式按下单返回的隐藏标志显示，
 * 元宝数按启动时保存的兑换比例(solsavio_coin_rate)计算
 */
public class GrPayDialog extends GrPayVivoDialog {

	public GrPayDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener, GRPayParams params, GRUserExtraData extraData) {
		super(activity, onPayProcessListener, params, extraData,
				ImageUtils.getIntKeyForValue(activity, "solsavio_coin_rate"),
				params.getHideAlipay(), params.getHideWx());
		GrPayYsdkControl.setDialogSize(activity, this);
	}
}
