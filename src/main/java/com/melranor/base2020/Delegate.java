/*
 * Static entry points that Unity calls to drive the platform SDK through Bridge, plus sendToUnity,
 * the path by which results return to the game as JSON messages. Login, logout and exit are posted
 * to the UI thread of UnityPlayer.currentActivity. submitRoleData parses on the calling thread and
 * submits on the UI thread, while pay runs wholly on the caller's thread. savedToken is shared
 * with Activity's account-switch callback and consumed by the next login. One RoleInfo object is
 * filled by submitRoleData and updated again by pay.
 */
package com.melranor.base2020;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.teldanex.proxy.classs.Bridge;
import com.teldanex.proxy.classs.PayInfo;
import com.teldanex.proxy.classs.RoleInfo;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Delegate {

	/**
	 * Empty means no token is pending; it is set on account switch and cleared after it has been
	 * reported once.
	 */
	public static String savedToken = "";

	/**
	 * Event names that sendToUnity writes into the "event" field; Activity picks one for each
	 * Bridge callback.
	 */
	public final static String kLoginOK = "Common_Android_SDK_Login_Info";
	public final static String kLoginCancle = "Common_Android_SDK_Login_Cancle";
	public final static String kLoginFail = "Common_Android_SDK_Login_Fail";
	public final static String kLogoutOK = "Common_Android_Need_Back_To_Login";
	public final static String kExit = "Common_Android_SDK_Exit";
	public final static String kExitYourSelfTip = "Common_Android_SDK_Need_Exit_Yourself";
	public final static String kTTADCodeRefreshShop = "Common_Android_SDK_TTADCode_RefreshShop";
	public final static String kTTADCodePVP = "Common_Android_SDK_TTADCode_PVP";
	public final static String kTTADCodeDoubleBox = "Common_Android_SDK_TTADCode_DoubleBox";

	/**
	 * Runs on the UI thread. If a token is saved, the call sends a login event and skips the SDK
	 * login: after a switch stores "t1", the next login sends kLoginOK with "t1" in both fields
	 * and clears it, and the login after that calls Bridge.login.
	 */
	public static void login(String param) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A token saved on account switch is reported instead of a new SDK login
						if (Delegate.savedToken.length() > 0) {
							Delegate.sendToUnity(Delegate.kLoginOK, Delegate.savedToken, Delegate.savedToken);
							Delegate.savedToken = "";
						}else {
							Bridge.login(UnityPlayer.currentActivity);
						}
					}
				});
			}
		});
	}

	/**
	 * Both exit and logout post their Bridge call to the UI thread of the current Unity activity
	 * and return at once without a result.
	 */
	public static void exit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bridge.exit(UnityPlayer.currentActivity);
			}
		});
	}

	public static void logout() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bridge.logout(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * The key is appended as-is to the end of the fixed deep-link URI; if no app can open it, the
	 * exception from startActivity is ignored and nothing is reported to Unity.
	 */
	public static void joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			UnityPlayer.currentActivity.startActivity(intent);
		}catch (Exception e) {
		}
	}

	/**
	 * Static counterpart of Activity.GetAndroidID that reads through the current Unity activity,
	 * with the same null and fixed-value checks returning empty.
	 */
	public static String GetAndroidID() {
		String ANDROID_ID = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (ANDROID_ID != null&& !ANDROID_ID.toLowerCase().equals("9774d56d682e549c"))
			return ANDROID_ID;
		else
			return "";
	}

	public static String GetNewGuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Wraps the three strings as an object with event, data1 and data2 and passes the text to the
	 * OnCommonJsonMsg method of the NativeMsgRecive game object; for example, a failed login sends
	 * kLoginFail with both data fields empty. A JSONException while building drops the message
	 * silently.
	 */
	public static void sendToUnity(String event, String data1, String data2) {
		JSONObject json = new JSONObject();
		try {
			json.put("event", event);
			json.put("data1", data1);
			json.put("data2", data2);
		} catch (JSONException e) {
			return;
		}
		UnityPlayer.UnitySendMessage("NativeMsgRecive", "OnCommonJsonMsg", json.toString());
	}

	/**
	 * Shared across calls: optional fields keep values from earlier submissions when a later JSON
	 * omits them, and pay overwrites the balance and VIP level on this same object.
	 */
	private static RoleInfo info = new RoleInfo();
	public static void submitRoleData(final String json) throws JSONException {
		// Malformed JSON throws here, to the caller, before anything is posted; key errors inside
		// the runnable are only printed.
		final JSONObject jsonObj = new JSONObject(json);
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Any submitType other than the three names below stays Unknow.
					RoleInfo.SubmitType submitType = RoleInfo.SubmitType.Unknow;
					String type = jsonObj.getString("submitType");
					if (type.equals("CreateRole")) {
						submitType = RoleInfo.SubmitType.CreateRole;
					}else if (type.equals("LevelUp")) {
						submitType = RoleInfo.SubmitType.LevelUp;
					}else if (type.equals("EnterGame")) {
						submitType = RoleInfo.SubmitType.EnterGame;
					}
					// Fields are set one at a time, so a missing required key stops partway,
					// leaving info partly updated and nothing submitted.
					info.setSubmitType(submitType);
					info.setServerName(jsonObj.getString("serverName"));
					info.setRoleName(jsonObj.getString("roleName"));
					info.setRoleID(jsonObj.getString("roleId"));
					info.setGender(RoleInfo.Gender.Unknow);
					// The gold_ingot key maps to the balance, and rawset maps to the server ID.
					info.setBalance(jsonObj.getLong("gold_ingot"));
					info.setVipLevel(jsonObj.getInt("vip"));
					info.setRoleLevel(jsonObj.getInt("roleLevel"));
					info.setServerID(jsonObj.getString("rawset"));
					info.setRoleCreateTime(jsonObj.getLong("roleCreateTime"));
					info.setSdkUID(jsonObj.getString("thirdUid"));
					// Each optional key is applied only when present; otherwise the value from an
					// earlier call remains.
					if (jsonObj.has("partyID")) {
						info.setPartyID(jsonObj.getString("partyID"));
					}
					if (jsonObj.has("partyName")) {
						info.setPartyName(jsonObj.getString("partyName"));
					}
					if (jsonObj.has("partyRoleId")) {
						info.setPartyRoleID(jsonObj.getString("partyRoleId"));
					}
					if (jsonObj.has("partyRoleName")) {
						info.setPartyRoleName(jsonObj.getString("partyRoleName"));
					}
					if (jsonObj.has("power")) {
						info.setPower(jsonObj.getLong("power"));
					}
					if (jsonObj.has("professionID")) {
						info.setProfessionID(jsonObj.getString("professionID"));
					}
					if (jsonObj.has("professionName")) {
						info.setProfessionName(jsonObj.getString("professionName"));
					}
					if (jsonObj.has("friendList")) {
						info.setFriendList(jsonObj.getString("friendList"));
					}

					Bridge.submitRoleInfo(UnityPlayer.currentActivity, info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void pay(String json) throws JSONException {
		// Unlike submitRoleData, the parsing and the Bridge call both run on the caller's thread.
		final JSONObject jsonObj = new JSONObject(json);
		try {
			// Updates the shared RoleInfo so the purchase carries the current coin count and VIP
			// level along with the last submitted role data.
			info.setBalance(jsonObj.getLong("haveCoin"));
			info.setVipLevel(jsonObj.getInt("vipLevel"));
			
			PayInfo payInfo = new PayInfo();
			payInfo.setCpOrder(jsonObj.getString("order"));
			payInfo.setProductName(jsonObj.getString("name"));
			payInfo.setProductDes(jsonObj.getString("des"));
			payInfo.setProductID(jsonObj.getString("pId"));
			// The count is fixed at 1, and money is read as a double and narrowed to float (6.0
			// becomes 6.0f); the order string is used again as the extension.
			payInfo.setCount(1);
			payInfo.setAmount((float)jsonObj.getDouble("money"));
			payInfo.setExtension(jsonObj.getString("order"));
			Log.e("quick", "Bridge.pay");
			Bridge.pay(UnityPlayer.currentActivity, info, payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("quick", e.toString());
			Log.e("quick", Log.getStackTraceString(e));
		}
	}
}
