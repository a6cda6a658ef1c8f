/*
 * Shows a full-screen checkout dialog that lets the player choose between Alipay and WeChat and
 * then places the order through GrControlAllPay. updata copies the price, server, order and user
 * identity into fields and hides any method that the constructor flags mark as hidden. Clicks on
 * the method rows only move the selection mark, while the confirm button runs enterSelect in pay
 * mode. That mode checks that the matching app is installed, shows a progress dialog and asks
 * GrControlAllPay for the order on a pool thread, passing this dialog along as the callback.
 * onGrRequestFinished closes the progress dialog and either reports the failure or opens
 * GrWebReActivity with the returned pay URL.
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
 * des:华为支付
 **/
public class GrPayHuaweiDialog extends GrFullScreenDialog {
    private ImageView mBackBtn;
    private GrControlAllPay mPayControl;
    private Dialog mProgressdialog = null;
    /**
     * Selected method: 0 is Alipay and 1 is WeChat. WeChat is preselected unless updata finds that
     * only Alipay is shown.
     */
    private int mPayType = 1;

    private String userId;
    private String userName;
    private String orderid;
    private int payMoney;
    private String serverId;
    private String agentId;

    private ImageView mImageAlipay,mImageWeicaht;
    private RelativeLayout mLayoutWeicaht;
    private LinearLayout mLayoutAlipay;

    private TextView mProductMoney, mPayMoney;
    private Button mComfirmBtn;

    private GRUserExtraData mExtraData;
    private GRPayParams mParams;
    private int mRatio;
    private SolsaVioCallBackListener.OnPayProcessListener mOnPayProcessListener;

    /**
     * These flags come from the constructor: 1 hides that method's row, and any other value leaves
     * it visible. When both are 1, confirm is blocked with a maintenance toast.
     */
    private int hideAlipay = 0;
    private int hideWx = 0;

    public GrPayHuaweiDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener, GRPayParams params, GRUserExtraData data,int ratio,int hideAlipay, int hideWx) {
        super(activity);
        mOnPayProcessListener = listener;
        mParams = params;
        mExtraData = data;
        mRatio = ratio;
        this.hideAlipay = hideAlipay;
        this.hideWx = hideWx;
    }

    /**
     * Shows msg in a popup with a transparent background, centred over this dialog's window and
     * closed by its button or an outside touch. Its size follows the screen width only: on a
     * screen 1080 px wide it is 648 by 432 px.
     */
    private void dialog(Activity act, String msg) {
        final PopupWindow pop = new PopupWindow(act);
        View view = act.getLayoutInflater().inflate(R.layout.gr_pay_intercept_ysdk, null);
        pop.setContentView(view);
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置窗口的大小
        pop.setWidth((int) (dm.widthPixels * 0.6));
        pop.setHeight((int) (dm.widthPixels * 0.4));
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView content = (TextView) view.findViewById(R.id.gr_pay_intercept_msg);
        content.setText(msg);
        Button btn = (Button) view.findViewById(R.id.gr_pay_intercept_okButtom);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * With ispay false, this only swaps the two selection icons so the one for type is marked (0
     * is Alipay, anything else is WeChat). With ispay true, it ignores type and pays with
     * mPayType, relying on the fields and mPayControl set in updata, so it must not run before
     * updata.
     */
    private void enterSelect(int type, boolean ispay){
        if (!ispay){
            if (type == 0){
                mImageAlipay.setImageResource(R.drawable.gr_pay_select_true_huawei);
                mImageWeicaht.setImageResource(R.drawable.gr_pay_select_false_huawei);
            }
            else{
                mImageAlipay.setImageResource(R.drawable.gr_pay_select_false_huawei);
                mImageWeicaht.setImageResource(R.drawable.gr_pay_select_true_huawei);
            }
            return;
        }

        if (mParams == null) {
            Log.i(GrPayHuaweiDialog.class.getName(), "toPay WdToBuyInfo is null");
            return;
        }
        // A blank server id and a null description get defaults on mParams, which is handed on to
        // the order request.
        if (TextUtils.isEmpty(mParams.getServerId())) {
            mParams.setServerId("1");
        }
        if (mParams.getProductDesc() == null) {
            mParams.setProductDesc("商品");
        }
        // A value other than 0 or 1 matches no case, so nothing is requested.
        switch (mPayType) {
            case 0:
                // If the app is not installed, the order is never requested and only the popup is
                // shown.
                if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                    dialog(getActivity(),"您未安装支付宝，请安装后重试！");
                    return;
                }
                mProgressdialog = new GrProgressDialog(getActivity(), R.style.gr_LoginDialog, "加载中...");
                mProgressdialog.show();
                // The request runs off the UI thread. The "alipay" flag passed here is the one
                // onGrRequestFinished branches on.
                SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        mPayControl.getAlipayId(serverId, String.valueOf(payMoney), userId, userName,
                                orderid, mExtraData,mParams, "alipay", GrPayHuaweiDialog.this);
                    }
                });

                break;
            case 1:
                if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
                    dialog(getActivity(),"您未安装微信，请安装后重试！");
                    return;
                }
                mProgressdialog = new GrProgressDialog(getActivity(), R.style.gr_LoginDialog, "加载中...");
                mProgressdialog.show();
                // This works like the Alipay branch, but the WeChat request also carries agentId
                // and uses the "wechat" flag.
                SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        mPayControl.getWechatId(serverId, String.valueOf(payMoney), userId, userName, agentId, orderid
                                , mExtraData,mParams, "wechat", GrPayHuaweiDialog.this);
                    }
                });
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gr_pay_frame_huawei, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        mBackBtn = (ImageView) view.findViewById(R.id.gr_huawei_dialog_title_bar_button_back);
        mProductMoney = (TextView)view.findViewById(R.id.gr_huawei_dialog_pay_money);
        mPayMoney = (TextView)view.findViewById(R.id.gr_huawei_dialog_will_pay_money);
        mImageAlipay = (ImageView)view.findViewById(R.id.gr_huawei_select_alipay);
        mImageWeicaht = (ImageView)view.findViewById(R.id.gr_huawei_select_wechat);
        mLayoutAlipay = (LinearLayout)view.findViewById(R.id.gr_huawei_pay_part_layout_alipay);
        mLayoutWeicaht = (RelativeLayout)view.findViewById(R.id.gr_huawei_pay_part_layout_wechat);
        mComfirmBtn = (Button)view.findViewById(R.id.gr_huawei_pay_comfirm);

        mBackBtn.setOnClickListener(this);
        mLayoutAlipay.setOnClickListener(this);
        mLayoutWeicaht.setOnClickListener(this);
        mComfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // These checks are separate ifs, not else-ifs, but a view matches at most one field, so
        // one action runs per click.
        if (view == mBackBtn) {
            dismiss();
        }
        if (view == mLayoutWeicaht) {
            mPayType = 1;
            enterSelect(mPayType, false);
        }
        if (view == mLayoutAlipay) {
            mPayType = 0;
            enterSelect(mPayType, false);
        }
        if (view == mComfirmBtn) {
            if (hideAlipay == 1 && hideWx == 1) {
                ToastUtils.toastShow(getActivity(), "支付系统正在维护");
                return;
            }
            enterSelect(mPayType, true);
        }
    }

    @Override
    public void onGrRequestFinished(String flag, final Object obj) {
        // The progress dialog shown by enterSelect is closed first, whatever the outcome.
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        if (flag.equals("alipay")) {
            RechargeWebJavaBean bean = (RechargeWebJavaBean) obj;// 支付宝

            // A missing response, message or order id, a missing or empty pay URL, or ret 0 means the order
            // itself failed. The dialog closes so the user orders again.
            if (bean == null || bean.getMsg() == null || bean.getOrderid() == null
                    || TextUtils.isEmpty(bean.getPay_url()) || bean.getRet() == 0) {
                ToastUtils.toastShow(getActivity(), "提交数据失败，请重新下单");

                dismiss();
                Log.i("solsavio", "alipay params null , return");
                return;
            }

            // A complete response whose ret is neither 0 nor 1, say 2, shows the server's message
            // but leaves the dialog open so the player can confirm again.
            if (bean.getRet() != 1) {
                ToastUtils.toastShow(getActivity(), bean.getMsg() + "");
                return;
            }

            // When ret is 1, the pay URL opens in GrWebReActivity with the bg extra naming the
            // method, and the checkout dialog closes.
            Intent intent = new Intent(getActivity(), GrWebReActivity.class);
            intent.putExtra("bg", "alipay");
            intent.putExtra("pay_url", bean.getPay_url());

            getActivity().startActivity(intent);
            dismiss();
        } else if (flag.equals("wechat")) {
            // 微信
            RechargeWebJavaBean bean = (RechargeWebJavaBean) obj;

            // The failure rules match the Alipay branch; only the bg extra differs, "wei" here.
            if (bean == null || bean.getMsg() == null || bean.getOrderid() == null
                    || TextUtils.isEmpty(bean.getPay_url()) || bean.getRet() == 0) {
                ToastUtils.toastShow(getActivity(), "提交数据失败，请重新下单");
                dismiss();
                Log.i("solsavio", "wx params null , return");
                return;
            }

            if (bean.getRet() != 1) {
                ToastUtils.toastShow(getActivity(), bean.getMsg() + "");
                return;
            }

            Intent intent = new Intent(getActivity(), GrWebReActivity.class);
            intent.putExtra("bg", "wei");
            intent.putExtra("pay_url", bean.getPay_url());

            getActivity().startActivity(intent);
            dismiss();
        }
    }

    @Override
    protected void updata(View view) {
        // Both labels show the same price after a yuan sign, so a price of 6 reads ¥6.
        if (mParams != null) {
            mProductMoney.setText("¥" + mParams.getPrice());
            mPayMoney.setText("¥" + mParams.getPrice());
        }
        // The user name and id come from the SDK's current user token and are read once here, so
        // the token must exist before the dialog is shown.
        mPayControl = new GrControlAllPay(getActivity());
        userName = GRSDK.getInstance().getUToken().getUsername();
        userId = String.valueOf(GRSDK.getInstance().getUToken().getUserID());
        if (mParams != null) {
            payMoney = mParams.getPrice();
            serverId = String.valueOf(mParams.getServerId());
            orderid = mParams.getOrderID();
        }
        agentId = CommonFunctionUtils.getAgentId(getActivity());
        if (hideAlipay == 1){
            mLayoutAlipay.setVisibility(View.GONE);
        }

        if (hideWx == 1){
            mLayoutWeicaht.setVisibility(View.GONE);
        }

        // When exactly one method is hidden, the other is selected and marked. With both shown,
        // the default WeChat choice stays.
        if (hideAlipay== 1 && hideWx == 0){
            mPayType = 1;
            enterSelect(mPayType, false);
        }
        if (hideAlipay == 0 && hideWx == 1){
            mPayType = 0;
            enterSelect(mPayType, false);
        }

    }
}
