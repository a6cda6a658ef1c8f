package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melranor.base2020.Activity;
import com.melranor.base2020.Delegate;
import com.melranor.base2020.TestSupport;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.activity.GrWebReActivity;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.dialog.GrPayDialog;
import com.solsavio.mobile.dialog.GrPayVivoDialog;
import com.solsavio.mobile.dialog.GrPayXiaomiDialog;
import com.solsavio.mobile.widget.view.GrPayHuaweiDialog;
import com.solsavio.mobile.widget.view.GrPayOppoDialog;
import com.solsavio.server.SdkServer;

import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Role data and pay through every channel's pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	static final String ROLE = "{submitType:EnterGame,serverName:s1,roleName:r1,roleId:'9',gold_ingot:5,vip:1,"
			+ "roleLevel:3,rawset:'1',roleCreateTime:1600000000,thirdUid:u1}";

	SdkServer server;
	Activity activity;

	@Before
	public void setUp() {
		server = TestSupport.start();
		activity = TestSupport.open();
		TestSupport.login("player01", "secret01", true);
	}

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			TestSupport.settle();
		}
		assertTrue(ShadowDialog.getLatestDialog() + " " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
	}

	static void pay(int money) throws Exception {
		ShadowToast.reset();
		Delegate.pay("{haveCoin:5,vipLevel:1,order:cp1,name:n,des:d,pId:p1,money:" + money + "}");
	}

	Dialog payDialog(Class<?> type) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		pay(6);
		waitFor(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		TestSupport.settle();
	}

	/** The pay page the confirm started, checked as GrWebReActivity loads it. */
	String paidWith() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GrWebReActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("pay_url");
		assertTrue(url, url.startsWith(server.url() + "/pay/page?orderid="));
		GrWebReActivity page = Robolectric.buildActivity(GrWebReActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.gr_webre_webview)).getLastLoadedUrl());
		return intent.getStringExtra("bg");
	}

	@Test
	public void defaultScreenPaysWithWechat() throws Exception {
		Delegate.submitRoleData(ROLE);
		waitFor(() -> !SdkServer.roles.isEmpty());
		Map<String, String> report = SdkServer.roles.get(0);
		assertEquals("r1 9 1 3 " + GRSDK.getInstance().getUToken().getUserID(), report.get("role_name") + " "
				+ report.get("role_id") + " " + report.get("server_id") + " " + report.get("role_level") + " " + report.get("user_id"));
		assertEquals("r1", GrControlCenter.getInstance().getGameRoleName(activity));
		install("com.tencent.mm");
		Dialog dialog = payDialog(GrPayDialog.class);
		assertEquals("60元宝", ((TextView) dialog.findViewById(R.id.gr_vivo_pay_game_coin)).getText().toString());
		click(dialog, R.id.gr_vivo_pay_comfirm);
		assertEquals("wei", paidWith());
	}

	@Test
	public void eachChannelScreenPaysWithAlipay() throws Exception {
		Delegate.submitRoleData(ROLE);
		install("com.eg.android.AlipayGphone");
		Object[][] channels = {
				{ "Vivosdk", GrPayVivoDialog.class, R.id.gr_vivo_pay_part_layout_alipay, R.id.gr_vivo_pay_comfirm },
				{ "YSDK", GrPayVivoDialog.class, R.id.gr_vivo_pay_part_layout_alipay, R.id.gr_vivo_pay_comfirm },
				{ "Xiaomisdk", GrPayXiaomiDialog.class, R.id.gr_xiaomi_pay_part_layout_alipay, R.id.gr_xiaomi_pay_comfirm },
				{ "Opposdk", GrPayOppoDialog.class, R.id.gr_oppo_pay_part_layout_alipay, R.id.gr_oppo_pay_comfirm },
				{ "Huaweisdk", GrPayHuaweiDialog.class, R.id.gr_huawei_pay_part_layout_alipay, R.id.gr_huawei_pay_comfirm } };
		for (Object[] channel : channels) {
			TestSupport.setMetaData("SOLSAVIO_CHANNEL_KEY", (String) channel[0]);
			Dialog dialog = payDialog((Class<?>) channel[1]);
			click(dialog, (Integer) channel[2]);
			click(dialog, (Integer) channel[3]);
			assertEquals(channel[0] + "", "alipay", paidWith());
			assertFalse(channel[0] + "", TestSupport.spinning());
		}
		// YSDK shows Alipay only when the server's isalipay is 1.
		TestSupport.setMetaData("SOLSAVIO_CHANNEL_KEY", "YSDK");
		SdkServer.isAlipay = 0;
		Dialog dialog = payDialog(GrPayVivoDialog.class);
		assertEquals(View.GONE, dialog.findViewById(R.id.gr_vivo_pay_part_layout_alipay).getVisibility());
	}

	@Test
	public void screensOpenWithoutPayParams() {
		Dialog[] dialogs = { new GrPayVivoDialog(activity, null, null, null, 10, 0, 1),
				new GrPayXiaomiDialog(activity, null, null, null, 10, 0, 1),
				new GrPayOppoDialog(activity, null, null, null, 10, 0, 1),
				new GrPayHuaweiDialog(activity, null, null, null, 10, 0, 1), new GrProgressDialog(activity) };
		for (Dialog dialog : dialogs) {
			dialog.show();
			TestSupport.settle();
			assertTrue(dialog.getClass().getName(), dialog.isShowing());
		}
	}

	@Test
	public void commaLocaleStillOrders() throws Exception {
		Delegate.submitRoleData(ROLE);
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			payDialog(GrPayDialog.class);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void mistakesGiveTheirMessages() throws Exception {
		pay(6);
		waitFor(() -> "error：role data reporting is null".equals(ShadowToast.getTextOfLatestToast()));
		Delegate.submitRoleData(ROLE);
		pay(20001);
		waitFor(() -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));

		click(payDialog(GrPayDialog.class), R.id.gr_vivo_pay_comfirm);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("您未安装微信，请安装后重试！",
				((TextView) popup.findViewById(R.id.gr_pay_intercept_msg)).getText().toString());

		install("com.tencent.mm");
		SdkServer.refuseOrder = true;
		click(payDialog(GrPayDialog.class), R.id.gr_vivo_pay_comfirm);
		assertEquals("提交数据失败，请重新下单", ShadowToast.getTextOfLatestToast());

		SdkServer.hideAlipay = 1;
		SdkServer.hideWx = 1;
		click(payDialog(GrPayDialog.class), R.id.gr_vivo_pay_comfirm);
		assertEquals("支付系统正在维护", ShadowToast.getTextOfLatestToast());
	}
}
