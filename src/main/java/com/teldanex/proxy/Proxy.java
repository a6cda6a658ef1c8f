/*
 * Converts the game's role and payment objects into GrAPI parameter objects. It forwards login,
 * logout, pay, role-data and exit requests to the GrAPI singleton. doPay is reached from
 * Bridge.pay after the recharge server supplies an order id, which travels in the payment's
 * extension field. doSubmitRoleInfo turns the role's submit type into an SDK data-type number
 * through getDataType.
 */
package com.teldanex.proxy;

import android.app.Activity;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.GrAPI;
import com.teldanex.proxy.classs.PayInfo;
import com.teldanex.proxy.classs.RoleInfo;

import org.json.JSONObject;

/**
 * android SDK的接入
 */

public class Proxy {

    public static void doLogin(Activity activity) {
        GrAPI.getInstance().grLogin(activity);
    }

    public static void doLogout(Activity activity) {
        GrAPI.getInstance().grLogout(activity);
    }

    public static void doPay(Activity activity, String channelOrderID, JSONObject other, final RoleInfo roleInfo, PayInfo payInfo) {
        GRPayParams grPayParams = new GRPayParams();
        grPayParams.setBuyNum(payInfo.getCount());
        // The coin count is fixed at 100 whatever the product.
        grPayParams.setCoinNum(100);
        grPayParams.setExtension(channelOrderID);
        // The amount is rounded to the nearest whole number with halves going up. For example, 6.5
        // becomes 7 and 6.49 becomes 6.
        grPayParams.setPrice(Math.round(payInfo.getAmount()));
        grPayParams.setProductId(payInfo.getProductID());
        grPayParams.setProductName(payInfo.getProductName());
        grPayParams.setProductDesc(payInfo.getProductDes());

        grPayParams.setRoleId(roleInfo.getRoleID());
        grPayParams.setRoleLevel(roleInfo.getRoleLevel());
        grPayParams.setRoleName(roleInfo.getRoleName());
        grPayParams.setServerId(roleInfo.getServerID());
        grPayParams.setServerName(roleInfo.getServerName());
        // VIP level is sent as a string here, while doSubmitRoleInfo passes it unconverted.
        grPayParams.setVip(String.valueOf(roleInfo.getVipLevel()));

        GrAPI.getInstance().grPay(activity, grPayParams);
    }

    public static void doSubmitRoleInfo(Activity activity, RoleInfo roleInfo) {
        GRUserExtraData extraData = new GRUserExtraData();
        // The enum constant's name, not its ordinal, selects the SDK data type.
        extraData.setDataType(getDataType(roleInfo.getSubmitType().name()));    //数据类型
        extraData.setServerID(roleInfo.getServerID());//区服ID
        extraData.setServerName(roleInfo.getServerName());//区服名称
        extraData.setRoleName(roleInfo.getRoleName()); //游戏角色名
        // Level and, below, game balance are turned into strings by concatenation with an empty
        // string.
        extraData.setRoleLevel("" + roleInfo.getRoleLevel());//游戏角色等级
        extraData.setRoleID(roleInfo.getRoleID());//游戏角色ID
        extraData.setOrderId(null); //订单ID
        extraData.setMoney(0);//资金(已充值)
        extraData.setMoneyNum("" + roleInfo.getGameBalance());//游戏币（消费点）
        extraData.setRoleCreateTime(roleInfo.getRoleCreateTime()); //创建角色时间
        extraData.setGuildId(roleInfo.getPartyID());//帮派ID
        extraData.setGuildName(roleInfo.getPartyName());//帮派名称
        extraData.setGuildLevel("0"); //帮派等级
        extraData.setGuildLeader(roleInfo.getPartyRoleName());//帮主
        extraData.setPower(roleInfo.getPower());//战力

        // A null or empty profession id becomes 0. Any other value must parse as an int, or
        // Integer.parseInt throws NumberFormatException out of this method.
        if (roleInfo.getProfessionID() == null || roleInfo.getProfessionID().isEmpty()){
            extraData.setProfessionid(0);  // 前端没传 默认值为 0
        }else {
            extraData.setProfessionid(Integer.parseInt(roleInfo.getProfessionID()));  //角色职业ID
        }

        extraData.setProfession(roleInfo.getProfessionName());  //角色职业名称
        // getGender() must not return null, since name() is called on its result.
        extraData.setGender(roleInfo.getGender().name());       //角色性别
        extraData.setProfessionroleid(0);  //小号角色ID
        extraData.setProfessionrolename("无");//小号角色名
        extraData.setVip(roleInfo.getVipLevel());

        GrAPI.getInstance().grSubmitExtendData(activity, extraData);
    }

    /**
     * Maps EnterGame to 3, CreateRole to 2 and any other name to 4.
     */
    private static int getDataType(String name) {
        switch (name) {
            case "EnterGame":
                return 3;
            case "CreateRole":
                return 2;
            default:
                return 4;
        }
    }

    public static void doExit(Activity activity) {
        GrAPI.getInstance().grExit(activity);
    }
}
