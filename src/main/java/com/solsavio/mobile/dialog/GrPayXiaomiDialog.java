/*
 * Shows a payment dialog where the player picks one of two payment channels, indexed 0 and 1, and
 * confirms a purchase described by the GRPayParams passed in. The constructor stores the listener,
 * parameters and hide flags. onCreate builds the views and copies the user, server, order and
 * price values into fields, and onClick updates the selection or, on confirm, calls enterSelect
 * with click true. The order request then runs on a thread pool and reports back through
 * onGrRequestFinished, which closes the progress dialog and then either opens GrWebReActivity with
 * the returned payment URL or shows a message. A static reference to the latest dialog is kept for
 * getInstance.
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
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrControlAllPay;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

public class GrPayXiaomiDialog extends Dialog implements View.OnClickListener, GrRequestCallback {
    private static final String TAG = "GrPayXiaomiDialog";

    private Context mContext;

    private ViewGroup.LayoutParams mLayoutParams;
    private TextView mGameCoin;
    private TextView mGameCoinPrice;
    private LinearLayout mConfirmBtn;
    private TextView mConfirmBtnPrice;
    private ImageView mImageAlipay;
    private ImageView mImageWeicaht;

    private LinearLayout mLayoutWeicaht;
    private LinearLayout mLayoutAlipay;

    private Dialog mProgressdialog = null;
    /**
     * Set by every constructor call and cleared in dismiss, so it holds the most recently
     * constructed dialog until that one is dismissed.
     */
    private static GrPayXiaomiDialog instance = null;

    /**
     * Only 0 and 1 are used: 0 selects the first label of mPayTypeText and the Alipay request, 1
     * the second label and the WeChat request.
     */
    private int mPayType = 1;

    private String[] mPayTypeText = {"支付宝", "微信"};

    /**
     * A value of 1 hides the matching channel's layout in onCreate; with both at 1 the confirm
     * button only shows a maintenance toast.
     */
    private int hideAlipay = 0;
    private int hideWx = 0;

    private String agentId;
    private GrControlAllPay mPayControl;
    private String userName, userId, orderid, serverId;
    private int payMoney;


    private SolsaVioCallBackListener.OnPayProcessListener mOnPayProcessListener;
    private GRPayParams mParams;
    private GRUserExtraData mExtraData;
    private int mRatio;

    /**
     * Returns null before any dialog is constructed or after the latest one is dismissed.
     */
    public static GrPayXiaomiDialog getInstance() {
        return instance;
    }

    public GrPayXiaomiDialog(Activity context, final SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener,
                             final GRPayParams params,
                             final GRUserExtraData extraData, final int ratio, int hideAlipay, int hideWx) {
        super(context, R.style.gr_PayDialog_vivo);
        mContext = context;
        // Wrap-content size for the root view, replaceable through setViewSize.
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        instance = this;

        mOnPayProcessListener = onPayProcessListener;
        mParams = params;
        mExtraData = extraData;
        mRatio = ratio;
        this.hideAlipay = hideAlipay;
        this.hideWx = hideWx;

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The check stops an older dialog that is dismissed late from clearing the reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.gr_pay_frame_xiaomi, null);
        setContentView(root, mLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        // The root's bottom margin becomes 8 dp converted to pixels for this device.
        layoutParams.bottomMargin = Util.DensityUtil.dip2px(mContext, 8.0F);
        root.setLayoutParams(layoutParams);

        mImageAlipay = (ImageView) root.findViewById(R.id.gr_xiaomi_pay_select_iv_alipay);
        mImageWeicaht = (ImageView) root.findViewById(R.id.gr_xiaomi_pay_select_iv_weichat);

        mConfirmBtn = (LinearLayout) root.findViewById(R.id.gr_xiaomi_pay_comfirm);
        mConfirmBtn.setOnClickListener(this);

        mLayoutWeicaht = (LinearLayout) root.findViewById(R.id.gr_xiaomi_pay_part_layout_weichat);
        mLayoutWeicaht.setOnClickListener(this);
        mLayoutAlipay = (LinearLayout) root.findViewById(R.id.gr_xiaomi_pay_part_layout_alipay);
        mLayoutAlipay.setOnClickListener(this);

        mGameCoin = (TextView) root.findViewById(R.id.gr_xiaomi_pay_game_coin);
        mGameCoinPrice = (TextView) root.findViewById(R.id.gr_xiaomi_pay_game_price);
        mConfirmBtnPrice = (TextView) root.findViewById(R.id.gr_xiaomi_pay_comfirm_text);

        if (mParams != null) {
            mGameCoin.setText(ImageUtils.getApplicationName((Activity) mContext) + "-" + mParams.getProductName());
            // Prices are whole numbers shown with a fixed ".00" suffix, so a price of 6 reads
            // "6.00元", and the button text adds the selected channel's label.
            mGameCoinPrice.setText(mParams.getPrice() + ".00元");
            mConfirmBtnPrice.setText("使用" + mPayTypeText[mPayType] + "支付" + mParams.getPrice() + ".00元");
        }

        setCanceledOnTouchOutside(false);

        com.solsavio.mobile.log.Log.i(TAG, "onCreate");


        mPayControl = new GrControlAllPay(mContext);

        // These values are captured once here and are what the background request sends, together
        // with mParams itself.
        userName = GRSDK.getInstance().getUToken().getUsername();
        userId = "" + GRSDK.getInstance().getUToken().getUserID();
        if (mParams != null) {
            payMoney = mParams.getPrice();
            // Concatenating with "" turns the server id into a string, and a null id becomes the
            // text "null".
            serverId = "" + mParams.getServerId();

            orderid = mParams.getOrderID();
        }

        agentId= CommonFunctionUtils.getAgentId(mContext);

        if(hideAlipay==1){
            mLayoutAlipay.setVisibility(View.GONE);
        }

        if(hideWx==1){
            mLayoutWeicaht.setVisibility(View.GONE);
        }

        // When exactly one channel is hidden, the other is forced selected. When neither is
        // hidden, no selection is drawn here and mPayType keeps its default of 1.
        if(hideAlipay==1&&hideWx==0){
            mPayType = 1;
            enterSelect(mPayType,false);
        }

        if(hideAlipay==0&&hideWx==1){
            mPayType = 0;
            enterSelect(mPayType,false);
        }
        Util.applyDialogCompat(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping a channel only changes mPayType and redraws the selection; nothing is sent until
        // the confirm layout is tapped.
        if (v == mLayoutWeicaht) {
            mPayType = 1;
            enterSelect(mPayType, false);
        }

        if (v == mLayoutAlipay) {
            mPayType = 0;
            enterSelect(mPayType, false);
        }

        if (v == mConfirmBtn) {
            if(hideAlipay==1&&hideWx==1){
                ToastUtils.toastShow(mContext,"支付系统正在维护");
                return;
            }
            enterSelect(mPayType, true);
        }
    }

    /**
     * With click false, only the selection UI and button text are updated. With click true, the
     * order request for mPayType is started.
     */
    private void enterSelect(int type, boolean click) {
        // Redraws the check marks and backgrounds so that exactly one channel looks selected.
        if (!click) {
            if (type == 0) {
                mImageAlipay.setVisibility(View.VISIBLE);
                mImageWeicaht.setVisibility(View.GONE);
                mLayoutAlipay.setBackground(mContext.getResources().getDrawable(R.drawable.gr_xiaomi_pay_select_background));
                mLayoutWeicaht.setBackground(mContext.getResources().getDrawable(R.drawable.gr_xiaomi_pay_unselected_background));
            } else {
                mImageAlipay.setVisibility(View.GONE);
                mImageWeicaht.setVisibility(View.VISIBLE);
                mLayoutAlipay.setBackground(mContext.getResources().getDrawable(R.drawable.gr_xiaomi_pay_unselected_background));
                mLayoutWeicaht.setBackground(mContext.getResources().getDrawable(R.drawable.gr_xiaomi_pay_select_background));
            }
            if (mParams != null) {
                mConfirmBtnPrice.setText("使用" + mPayTypeText[type] + "支付" + mParams.getPrice() + ".00元");
            }
            return;
        } else {
            if (mParams == null) {
                com.solsavio.mobile.log.Log.i(TAG, "toPay WdToBuyInfo is null");
                return;
            }

            // An empty server id defaults to "1" and a null description to a fixed label, both
            // written into mParams, which the request receives.
            if (TextUtils.isEmpty(mParams.getServerId())) {
                mParams.setServerId("1");
            }

            if (mParams.getProductDesc() == null) {
                mParams.setProductDesc("商品");
            }
            // Each case first checks whether the channel's app package is installed; if it is not,
            // a popup says so and no request is sent.
            switch (mPayType) {
                case 0:
                    if (CommonFunctionUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                        // The progress dialog is kept in a field so that onGrRequestFinished can
                        // cancel it when the reply arrives.
                        mProgressdialog = new GrProgressDialog(mContext, R.style.gr_LoginDialog, "加载中...");
                        mProgressdialog.show();
                        // The request runs on the thread pool. Its action string, "alipay" here,
                        // selects the branch in onGrRequestFinished.
                        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                mPayControl.getAlipayId(serverId, String.valueOf(payMoney), userId, userName, orderid, mExtraData,mParams, "alipay",GrPayXiaomiDialog.this);

                            }
                        });
                    } else {
                        dialog((Activity) mContext, "您未安装支付宝，请安装后重试！");
                    }
                    break;
                case 1:
                    if (CommonFunctionUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                        mProgressdialog = new GrProgressDialog(mContext, R.style.gr_LoginDialog, "加载中...");
                        mProgressdialog.show();
                        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the Alipay request, the WeChat request also sends
                                // agentId, which is read in onCreate.
                                mPayControl.getWechatId(serverId, String.valueOf(payMoney), userId, userName, agentId, orderid, mExtraData,mParams, "wechat",GrPayXiaomiDialog.this);

                            }
                        });
                    } else {
                        dialog((Activity) mContext, "您未安装微信，请安装后重试！");
                    }
                    break;
            }
        }


    }

    /**
     * Called by GrControlAllPay with the action passed to the request and its result, which is
     * cast to RechargeWebJavaBean. It cancels the progress dialog before anything else, so the
     * dialog closes on every reply to either action.
     */
    @Override
    public void onGrRequestFinished(String action, Object object) {
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        if (action.equals("alipay")) {
            RechargeWebJavaBean bean = (RechargeWebJavaBean) object;
            // A null bean, missing msg or orderid, missing or empty pay_url, or ret 0 closes the
            // dialog so the player must reorder.
            if (bean==null||bean.getMsg()==null||bean.getOrderid()==null||TextUtils.isEmpty(bean.getPay_url())||bean.getRet()==0){
                ToastUtils.toastShow(getContext(),"提交数据失败，请重新下单");
                this.dismiss();
                com.solsavio.mobile.log.Log.i("solsavio","alipay params null , return");
                return;
            }
            // A ret value other than 0 or 1 shows the server's msg but keeps this dialog open, so
            // the player can switch channel or confirm again.
            if(bean.getRet()!=1){
                ToastUtils.toastShow(getContext(),""+bean.getMsg());
                return;
            }
            // On ret 1 the payment page opens in GrWebReActivity. The "bg" extra names the channel
            // ("alipay" here, "wei" for WeChat), and the dialog then closes.
            Intent intent = new Intent(mContext, GrWebReActivity.class);
            intent.putExtra("bg", "alipay");
            intent.putExtra("pay_url",bean.getPay_url());
            mContext.startActivity(intent);

            this.dismiss();
        } else if (action.equals("wechat")) {
            RechargeWebJavaBean bean =(RechargeWebJavaBean) object;
            // Same checks and outcomes as the Alipay branch; only the log text and the "bg" value
            // differ.
            if (bean==null||bean.getMsg()==null||bean.getOrderid()==null||TextUtils.isEmpty(bean.getPay_url())||bean.getRet()==0){
                ToastUtils.toastShow(getContext(),"提交数据失败，请重新下单");
                this.dismiss();
                com.solsavio.mobile.log.Log.i("solsavio","wx params null , return");
                return;
            }

            if(bean.getRet()!=1){
                ToastUtils.toastShow(getContext(),""+bean.getMsg());
                return;
            }

            Intent intent = new Intent(mContext, GrWebReActivity.class);
            intent.putExtra("bg", "wei");
            intent.putExtra("pay_url",bean.getPay_url());
            mContext.startActivity(intent);

            this.dismiss();
        }
    }

    /**
     * Shows a message popup over this dialog's window, closed by its button or by a touch outside.
     */
    private void dialog(Activity activity, final String message) {
        View view;
        final PopupWindow popupWindow = new PopupWindow(activity);
        view = activity.getLayoutInflater()
                .inflate(R.layout.gr_pay_intercept_ysdk, null);
        popupWindow.setContentView(view);
        TextView messageText = (TextView) view
                .findViewById(R.id.gr_pay_intercept_msg);
        Button buttom = (Button) view
                .findViewById(R.id.gr_pay_intercept_okButtom);

        // Both sizes come from the display height: on a display 1920 pixels tall the popup is 1056
        // wide and 672 high.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置宽度
        popupWindow.setWidth((int) (dm.heightPixels * 0.55));
        // 设置高度
        popupWindow.setHeight((int) (dm.heightPixels * 0.35));
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside can close the popup on older
        // platform versions. The drawable itself is transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageText.setText(message);
        buttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to this dialog's decor view, so the dialog must already be showing
        // when this runs.
        popupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    // 调整view大小
    public void setViewSize(ViewGroup.LayoutParams layoutParams) {
        // Only stores the params. They apply when onCreate calls setContentView, which Dialog runs
        // on the first show, so a call after that leaves the current view unchanged.
        mLayoutParams = layoutParams;
        com.solsavio.mobile.log.Log.i(TAG, "setViewSize");
    }
}
