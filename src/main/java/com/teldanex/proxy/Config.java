package com.teldanex.proxy;

/**
 * 参数配置
 */

public class Config {

    /**
     * SDK and SUBSDK are sent as type and sdksub in login data and in recharge requests.
     */
    public static String SDK = "solsavio";
    public static String SUBSDK = "android";
    public static String TinaSDKGameID = "10003";

    /**
     * The recharge server that Bridge.pay asks for an order.
     */
    public static String RECHARGE_URL = "https://sdkadapter.example/recharge";
}
