/*
 * Shows a payment dialog where the player picks Alipay or WeChat, sees the price and its coin
 * amount, and on confirm requests a payment URL in the background. onCreate inflates the layout,
 * routes clicks to onClick, captures user, order and server values, and hides the channels flagged
 * by the constructor. enterSelect checks that the chosen wallet app is installed, shows a progress
 * dialog and hands the request to GrControlAllPay with this dialog as the callback.
 * onGrRequestFinished closes the progress dialog, then either opens GrWebReActivity with the
 * returned pay_url or reports the failure. A static field exposes the most recently built dialog
 * until that dialog is dismissed.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.widget.view.GrControlAllPay;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * 仿vivo 充值 Dialog
 */
public class GrPayVivoDialog extends Dialog implements View.OnClickListener, GrRequestCallback {

    /**
     * Always an Activity, since the constructor only accepts one; dialog() relies on this when it
     * casts it back.
     */
    private Context mContext;
    /**
     * Set by every constructor, so this points at the most recently built dialog.
     */
    private static GrPayVivoDialog instance;

    private static final String TAG = "GrPayVivoDialog";

    private ViewGroup.LayoutParams mLayoutParams;

    private GRUserExtraData mExtraData;
    private GRPayParams mParams;
    private GrControlAllPay mPayControl;// 支付api
    private SolsaVioCallBackListener.OnPayProcessListener mOnPayProcessListener;

    private ImageView mCloseBtn;// 关闭按钮
    private Button mConfirmBtn;// 确认支付
    private ImageView mImageAlipay;// 支付宝图标
    private ImageView mImageWeicaht;// 微信图标
    private TextView mTitleText;// 窗口名称
    private LinearLayout mLayoutAlipay;// 支付宝layout
    private LinearLayout mLayoutWeicaht;// 微信layout
    private TextView mGameCoin;

    private Dialog mProgressdialog = null;

    // paytype: 0 is alipay, 1 is wechat
    private int mPayType = 1;

    /**
     * Copied from the SDK token and mParams in onCreate and passed to each pay request; the order
     * fields keep their defaults if mParams is null.
     */
    private String userName;
    private String userId;
    private int payMoney;
    private String serverId;
    private String orderid;
    private String agentId;
    /**
     * Multiplier from price to 元宝 shown to the player, e.g. price 6 with ratio 10 shows 60元宝.
     */
    private int mRatio;
    
    /**
     * A value of 1 hides that channel and any other value keeps it; when both are 1, confirm only
     * shows a maintenance toast.
     */
    private int hideAlipay = 0;
    private int hideWx = 0;

    /**
     * Only stores its arguments; layout params default to wrap content and can be replaced through
     * setViewSize before the dialog is first shown.
     */
    public GrPayVivoDialog(Activity context, SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener,GRPayParams params, GRUserExtraData extraData, int ratio,int alipay,int wx) {
        super(context, R.style.gr_PayDialog_vivo);
        mContext = context;
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        instance = this;

        mOnPayProcessListener = onPayProcessListener;
        mParams = params;
        mExtraData = extraData;
        mRatio = ratio;
        
        hideAlipay = alipay;
        hideWx = wx;
    }

    /**
     * [警告] 弹窗
     * 
     * @param activity
     * @param msg
     *            提示信息
     */
    private void dialog(Activity activity, String msg) {
        // Both width and height come from the screen height, e.g. 1080 pixels gives a 594 by 378
        // popup.
        final PopupWindow popWindow = new PopupWindow(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View popView = inflater.inflate(R.layout.gr_pay_intercept_ysdk, null);
        popWindow.setContentView(popView);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        popWindow.setWidth((int) (dm.heightPixels * 0.55));
        popWindow.setHeight((int) (dm.heightPixels * 0.35));
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) popView.findViewById(R.id.gr_pay_intercept_msg);
        textView.setText(msg);
        Button okButtom = (Button) popView.findViewById(R.id.gr_pay_intercept_okButtom);
        okButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Anchored to this dialog's window, centred, with no offset.
        popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    /**
     * [充值界面] 充值
     * 
     * @param payType
     *            充值类型
     * @param click
     *            是否点击
     */
    private void enterSelect(int payType, boolean click) {
        // With click false only the two selection icons change; with click true the payment
        // starts, using the mPayType field rather than the argument, which callers keep equal.
        if (!click) {
            if (payType == 0) {
                mImageAlipay.setImageResource(R.drawable.gr_pay_select_true_vivo);
                mImageWeicaht.setImageResource(R.drawable.gr_pay_select_false_vivo);
            } else {
                mImageAlipay.setImageResource(R.drawable.gr_pay_select_false_vivo);
                mImageWeicaht.setImageResource(R.drawable.gr_pay_select_true_vivo);
            }
            return;
        }

        // Returns before any progress dialog is shown, so nothing needs cancelling.
        if (mParams == null) {
            Log.i(TAG, "toPay WdToBuyInfo is null");
            return;
        }

        // Defaults are written into mParams itself, which is the object passed to the pay request.
        if (TextUtils.isEmpty(mParams.getServerId())) {
            mParams.setServerId("1");
        }
        if (mParams.getProductDesc() == null) {
            mParams.setProductDesc("商品");
        }
        if (mPayType == 0) {

            // Missing wallet app shows the warning popup and returns before any progress dialog or
            // request.
            if (!CommonFunctionUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                dialog((Activity) mContext, "您未安装支付宝，请安装后重试！");
                return;
            }
            // Kept in a field so onGrRequestFinished can cancel it when the result arrives.
            mProgressdialog = new GrProgressDialog(mContext, R.style.gr_LoginDialog, "加载中...");
            mProgressdialog.show();

            // The request runs off the UI thread; its result comes back through
            // onGrRequestFinished with type "alipay".
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    mPayControl.getAlipayId(serverId, String.valueOf(payMoney), userId,
                            userName, orderid, mExtraData, mParams, "alipay", GrPayVivoDialog.this);
                }
            });

        } else if (mPayType == 1) {
            if (!CommonFunctionUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                dialog((Activity) mContext, "您未安装微信，请安装后重试！");
                return;
            }
            mProgressdialog = new GrProgressDialog(mContext, R.style.gr_LoginDialog, "加载中...");
            mProgressdialog.show();

            // Same flow as Alipay, but the request also carries agentId and reports back with type
            // "wechat".
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    mPayControl.getWechatId(serverId, String.valueOf(payMoney), userId,
                            userName, agentId, orderid, mExtraData, mParams, "wechat",
                            GrPayVivoDialog.this);
                }
            });
        }

    }

    /**
     * Returns null before any dialog is built or after the latest one is dismissed.
     */
    public static GrPayVivoDialog getInstance() {
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static only if this is still the latest dialog, so dismissing an older one
        // keeps the newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Each check compares view identity, so exactly one branch matches a given click.
        if (v == mCloseBtn) {
            dismiss();
        }

        if (v == mLayoutWeicaht) {
            mPayType = 1;
            enterSelect(mPayType, false);
        }

        if (v == mLayoutAlipay) {
            mPayType = 0;
            enterSelect(mPayType, false);
        }

        if (v == this.mConfirmBtn) {
        	
        	// Both channels hidden means there is nothing to pay with, so no request is made.
        	if(hideAlipay == 1 && hideWx == 1){
        		
        		ToastUtils.toastShow(mContext, "支付系统正在维护");
        		
        	}else{
        		enterSelect(mPayType, true);
        	}
            
        }
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setWindowAnimations(R.style.gr_dialogWindowAnim);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.gr_pay_frame_vivo, null);
        // Reads mLayoutParams here, so a size from setViewSize only applies if set before the
        // first show.
        this.setContentView(root, mLayoutParams);
        mTitleText = (TextView) root.findViewById(R.id.gr_vivo_dialog_title_bar_titletext);
        mImageAlipay = (ImageView) root.findViewById(R.id.gr_vivo_select_alipay);
        mImageWeicaht = (ImageView) root.findViewById(R.id.gr_vivo_select_weichat);

        mCloseBtn = (ImageView) root.findViewById(R.id.gr_vivo_dialog_title_bar_button_close);
        mCloseBtn.setOnClickListener(this);

        mConfirmBtn = (Button) root.findViewById(R.id.gr_vivo_pay_comfirm);
        mConfirmBtn.setOnClickListener(this);

        mLayoutWeicaht = (LinearLayout) root.findViewById(R.id.gr_vivo_pay_part_layout_weichat);
        mLayoutWeicaht.setOnClickListener(this);
        mLayoutAlipay = (LinearLayout) root.findViewById(R.id.gr_vivo_pay_part_layout_alipay);
        mLayoutAlipay.setOnClickListener(this);

        mGameCoin = (TextView) root.findViewById(R.id.gr_vivo_pay_game_coin);
        if (mParams != null) {
        	// Coins are price times mRatio, e.g. price 6 and ratio 10 give "60元宝" and the button
        	// text "去充值6元并支付".
        	mGameCoin.setText(mParams.getPrice()*mRatio + "元宝");
            mConfirmBtn.setText("去充值" + mParams.getPrice() + "元并支付");
        }
        mTitleText.setText("请先充值");

        setCanceledOnTouchOutside(false);

        Log.i(TAG, "onCreate");

        mPayControl = new GrControlAllPay(mContext);

        // The user ID is turned into a string by concatenation; both values are read once per
        // dialog creation.
        userName = GRSDK.getInstance().getUToken().getUsername();
        userId = GRSDK.getInstance().getUToken().getUserID() + "";

        if (mParams != null) {
            payMoney = mParams.getPrice();
            serverId = mParams.getServerId() + "";
            orderid = mParams.getOrderID();
        }
        agentId = CommonFunctionUtils.getAgentId(mContext);
        
        if(hideAlipay == 1){
        	
        	mLayoutAlipay.setVisibility(View.GONE);
        }
        if(hideWx == 1){
        	mLayoutWeicaht.setVisibility(View.GONE);
        }
        // When only one channel stays visible it is selected and its icon marked; with both
        // visible mPayType keeps its initial value 1.
        if(hideAlipay==1&&hideWx==0){
            
            mPayType = 1;
            enterSelect(mPayType, false);
        }
        
        if(hideAlipay==0&&hideWx==1){
            
            mPayType = 0;
            enterSelect(mPayType, false);
        }
		
        // Called last, after the content view and all listeners are set up.
        Util.applyDialogCompat(this);
    }
    
    @Override
    public void onGrRequestFinished(String type, Object param) {
        // Cancelled first so the spinner closes for every outcome, success or failure.
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        if (type.equals("alipay")) {
            RechargeWebJavaBean bean = (RechargeWebJavaBean) param;

            // Missing fields or ret 0 count as a failed order: toast, close the dialog and stop.
            if (bean == null || bean.getMsg() == null || bean.getOrderid() == null
                    || TextUtils.isEmpty(bean.getPay_url()) || bean.getRet() == 0) {
                ToastUtils.toastShow(this.getContext(), "提交数据失败，请重新下单");
                dismiss();
                Log.i("solsavio", "alipay params null , return");
                return;
            }

            // Any ret other than 0 or 1 shows the server message but leaves the dialog open, so
            // the player can try again.
            if (bean.getRet() != 1) {
                ToastUtils.toastShow(this.getContext(), bean.getMsg() + "");
                return;
            }
            // The "bg" extra tells GrWebReActivity which channel the pay_url belongs to, "alipay"
            // here and "wei" for WeChat.
            Intent intent = new Intent(mContext, GrWebReActivity.class);
            intent.putExtra("bg", "alipay");
            intent.putExtra("pay_url", bean.getPay_url());
            mContext.startActivity(intent);
            dismiss();

        } else if (type.equals("wechat")) {

            RechargeWebJavaBean bean = (RechargeWebJavaBean) param;
            if (bean == null || bean.getMsg() == null || bean.getOrderid() == null
                    || TextUtils.isEmpty(bean.getPay_url()) || bean.getRet() == 0) {
                ToastUtils.toastShow(this.getContext(), "提交数据失败，请重新下单");
                dismiss();
                Log.i("solsavio", "wx params null , return");
                return;
            }

            if (bean.getRet() != 1) {
                ToastUtils.toastShow(this.getContext(), bean.getMsg() + "");
                return;
            }
            Intent intent = new Intent(mContext, GrWebReActivity.class);
            intent.putExtra("bg", "wei");
            intent.putExtra("pay_url", bean.getPay_url());
            mContext.startActivity(intent);
            dismiss();

        }

    }

    /**
     * Only stores the params; onCreate reads them when the content view is set.
     */
    public void setViewSize(ViewGroup.LayoutParams params) {
        mLayoutParams = params;

        Log.i(TAG, "setViewSize");
    }

    @Override
    public void show() {
        // Plain delegation; showing the dialog triggers onCreate on first display.
        super.show();
    }
}
