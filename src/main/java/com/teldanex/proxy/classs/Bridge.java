/*
 * Connects game code to the SDK in two directions. Requests for login, logout, exit, role
 * submission and payment go out through Proxy. SDK results come back through static on* methods
 * that relay to the single Listener set by SetListener. Login and account-switch data are tagged
 * with Config.SDK and Config.SUBSDK, serialised as indented JSON and Base64-encoded before the
 * listener receives them. Payment first asks Config.RECHARGE_URL for an order on a background
 * thread. It calls Proxy.doPay on the UI thread only when the server answers 200 with code 0. Each
 * relay does nothing while no listener is set.
 */
package com.teldanex.proxy.classs;

import android.app.Activity;
import android.util.Base64;

import com.teldanex.proxy.Config;
import com.teldanex.proxy.Proxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK桥接接口
 */

public class Bridge {

    /**
     * 退出游戏
     */
    public static void exit(final Activity activity) {

        Proxy.doExit(activity);
    }

    /**
     * 登陆流程
     */
    public static void login(final Activity activity) {
        Proxy.doLogin(activity);
    }

    /**
     * 账号注销
     */
    public static void logout(final Activity activity) {
        Proxy.doLogout(activity);
    }

    /**
     * Replaces any earlier listener; passing null silences every relay.
     */
    public static void SetListener(Listener listener) {
        Bridge.listener = listener;
    }

    /**
     * Adds its keys to the caller's JSONObject in place. toString(1) indents by one space, and
     * Base64.DEFAULT wraps its output into lines and ends it with a newline.
     */
    public static void onLogin(JSONObject data) throws JSONException {
        data.put("type", Config.SDK);
        // sdksub is added only when SUBSDK is non-empty; with the value android the JSON gains
        // "sdksub":"android".
        if (Config.SUBSDK.length() > 0) {
            data.put("sdksub", Config.SUBSDK);
        }
        if (listener != null) {
            listener.onLogin(Base64.encodeToString(data.toString(1).getBytes(), Base64.DEFAULT));
        }
    }

    public static void pay(final Activity activity, final RoleInfo roleInfo, final PayInfo payInfo) {
        // The HTTP exchange runs on a new thread because Android rejects network I/O on the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(Config.RECHARGE_URL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.connect();
                    // The amount is formatted with two decimals and a point, e.g. 6 becomes 6.00.
                    String params = String.format(Locale.US, "gameid=%s&pid=%s&amount=%.2f&cpext=%s&cp_order=%s&type=%s&sdksub=%s&sdkuid=%s",
                            Config.TinaSDKGameID,
                            URLEncoder.encode("" + payInfo.getProductID(), "UTF-8"), payInfo.getAmount(),
                            URLEncoder.encode("" + payInfo.getExtension(), "UTF-8"), URLEncoder.encode("" + payInfo.getCpOrder(), "UTF-8"),
                            Config.SDK, Config.SUBSDK, URLEncoder.encode("" + roleInfo.getSdkUID(), "UTF-8"));
                    // Each value from payInfo or roleInfo is concatenated with an empty string
                    // before URL-encoding, so a null is sent as the text null. getBytes uses the
                    // platform charset.
                    conn.getOutputStream().write(params.getBytes());
                    int statusCode = conn.getResponseCode();

                    // Any status other than 200 ends the thread with no callback and no log.
                    if (statusCode == 200) {
                        BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder content = new StringBuilder();
                        String line;
                        while ((line = input.readLine()) != null) {
                            content.append(line);
                        }

                        // Reply lines are joined without separators. The result must parse as a
                        // JSON object with an int code, and a parse error falls to the outer
                        // catch.
                        JSONObject resultObj = new JSONObject(content.toString());

                        int result = resultObj.getInt("code");

                        // Codes other than 0 are dropped. On code 0, data.order becomes the
                        // channel order id that Proxy.doPay puts in the payment's extension.
                        if (result == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject data = resultObj.getJSONObject("data");
                                        String order = data.getString("order");
                                        JSONObject other = data.getJSONObject("other");

                                        Proxy.doPay(activity, order, other, roleInfo, payInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any network, encoding or JSON failure on the background thread is only
                    // printed.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void onExit(boolean result) {
        if (listener != null) {
            listener.onExit(result);
        }
    }

    public static void onLoginCancle() {
        if (listener != null) {
            listener.onLoginCancle();
        }
    }

    public static void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public static void onLoginFail() {
        if (listener != null) {
            listener.onLoginFail();
        }
    }

    /**
     * Same tagging and encoding as onLogin, but relayed to the listener's onSwitchAccount.
     */
    public static void onSwitchAccount(JSONObject data) throws JSONException {
        data.put("type", Config.SDK);
        if (Config.SUBSDK.length() > 0) {
            data.put("sdksub", Config.SUBSDK);
        }
        if (listener != null) {
            listener.onSwitchAccount(Base64.encodeToString(data.toString(1).getBytes(), Base64.DEFAULT));
        }
    }

    /**
     * 上传玩家角色信息
     */
    public static void submitRoleInfo(Activity activity, RoleInfo roleInfo) {
        Proxy.doSubmitRoleInfo(activity, roleInfo);
    }

    /**
     * Static, so one listener serves every relay in the process.
     */
    private static Listener listener;

    /**
     * Implemented by the game side; onLogin and onSwitchAccount receive the Base64 strings built
     * by the matching relays.
     */
    public interface Listener {
        void onLogin(String data);

        void onExit(boolean result);

        void onLoginCancle();

        void onLogout();

        void onLoginFail();

        void onSwitchAccount(String data);
    }
}
