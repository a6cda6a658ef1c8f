/*
 * Forwards an activity's lifecycle events to the GrAPI singleton and wires the SDK's result
 * callbacks either to Bridge or to toasts. onCreate must run first: it stores the activity,
 * registers the callback with grInitSDK and then calls grOnCreate. Login, logout and exit results
 * reach Bridge's listener relays. Pay, login-cancel and permission results only show short toasts
 * on the activity given to onCreate. Each other lifecycle method passes its arguments straight to
 * the matching GrAPI call, except onRequestPermissionsResult, which does nothing.
 */
package com.teldanex.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.mobile.GrAPI;
import com.teldanex.proxy.classs.Bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * android SDK的接入 Activity
 */

public class ActivityProxy {

    /**
     * Set by onCreate and read by onActivityResult. It stays null until onCreate has run.
     */
    private static Activity mainActivity;

    public static void onCreate(final Activity activity, Bundle savedInstanceState) {
        mainActivity = activity;

        // 初始化GrSDK
        GrAPI.getInstance().grInitSDK(activity, new GrSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                // A code of 0 counts as success. Any other value is only logged as a failure and
                // changes no state.
                if (code == 0) {
                    // 初始化成功
                    Log.i("solsavio", "init success");
                } else {
                    // 初始化失败
                    Log.i("solsavio", "init fail");
                }
            }

            @Override
            public void onLoginResult(GRToken tokenInfo) {
                Log.i("solsavio", "get token success,  tokenInfo : " + tokenInfo);
                // A successful token reaches Bridge.onLogin, which adds type and sdksub to the uid,
                // token and channel keys before encoding them; a failed one reaches onLoginFail.
                if (tokenInfo.isSuc()) {
                    // 用户登录成功
                    Log.i("solsavio", "channelID:" + tokenInfo.getChannelID());
                    Log.i("solsavio", "Token:" + tokenInfo.getToken());
                    Log.i("solsavio", "userid : " + tokenInfo.getUserID());

                    try {
                        JSONObject loginInfo = new JSONObject();
                        loginInfo.put("uid", tokenInfo.getUserID());
                        loginInfo.put("token", tokenInfo.getToken());
                        loginInfo.put("channel", tokenInfo.getChannelID());
                        Bridge.onLogin(loginInfo);
                    } catch (JSONException e) {
                        // If building the JSON or Bridge.onLogin throws, the error is logged under
                        // teldaNex and the listener hears nothing for this login.
                        Log.e("teldaNex", e.getMessage());
                    }
                } else {
                    // 没有拿到Token或者Token校验不通过
                    Log.i("solsavio", "get Token fail");
                    Bridge.onLoginFail();
                }
            }

            @Override
            public void onLogoutResult(int code) {
                // The log line is written for every code, but only -81 reaches Bridge.onLogout.
                Log.i("solsavio", "logout success");
                // -81 表示注销成功
                if (code == -81) {
                    Bridge.onLogout();
                }
            }

            @Override
            public void onExit() {
                // SDK退出回调
                Bridge.onExit(false);
            }

            @Override
            public void onPayResult(int code) {
                // 充值成功
                if (code == -62) {
                    // Pay codes other than -62 and -61 show no toast.
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else if (code == -61) {
                    // 充值失败
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoginCancel() {
                // 用户取消登录
                Toast.makeText(activity, "取消登录成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionsResult(int type) {
                // 申请权限结果
                if (type == -270) {
                    // Permission types other than -270 and -280 show nothing.
                    Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
                } else if (type == -280) {
                    Toast.makeText(activity, "已授权", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Called only after grInitSDK has been given the callback object.
        GrAPI.getInstance().grOnCreate(savedInstanceState);
    }

    public static void onNewIntent(Intent intent) {
        GrAPI.getInstance().grOnNewIntent(intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity stored by onCreate, so onCreate must already have run.
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, mainActivity);
    }

    public static void onConfigChanged(Configuration newConfig) {
        GrAPI.getInstance().grOnConfigurationChanged(newConfig);
    }

    public static void onStart() {
        GrAPI.getInstance().grOnStart();
    }

    public static void onStop() {
        GrAPI.getInstance().grOnStop();
    }

    public static void onResume() {
        GrAPI.getInstance().grOnResume();
    }

    public static void onPause() {
        GrAPI.getInstance().grOnPause();
    }

    public static void onRestart() {
        GrAPI.getInstance().grOnRestart();
    }

    public static void onDestroy() {
        GrAPI.getInstance().grOnDestroy();
    }
}
