package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.melranor.base2020.Activity;
import com.melranor.base2020.Delegate;
import com.melranor.base2020.TestSupport;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrForgetPwdDialog;
import com.solsavio.server.SdkServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgotten and changed passwords. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	static final String PHONE = "13800138000";

	static void fill(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static String click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		TestSupport.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void forgottenPasswordFromCodeToLoginWithTheNewPassword() {
		TestSupport.launch();
		SdkServer.addAccount("player01", "oldpass1");
		Delegate.login("");
		TestSupport.settle();
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.gr_login_forgetpwd).performClick();
		Dialog forget = ShadowDialog.getLatestDialog();
		assertTrue(forget instanceof GrForgetPwdDialog && forget.isShowing());

		fill(forget, R.id.gr_forgetpwd_account_dialog, "player01");
		fill(forget, R.id.gr_forgetpwd_phone_dialog, PHONE);
		assertEquals("验证码已发送", click(forget, R.id.gr_getcode_forgetpwd_dialog));
		String code = SdkServer.codes.get(PHONE);
		assertNotNull(code);
		fill(forget, R.id.gr_code_forgetpwd_dialog, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", click(forget, R.id.gr_account_forgetpwd_log_dialog));
		fill(forget, R.id.gr_code_forgetpwd_dialog, code);
		assertEquals("验证成功", click(forget, R.id.gr_account_forgetpwd_log_dialog));

		Dialog setPwd = ShadowDialog.getLatestDialog();
		fill(setPwd, R.id.gr_setpwd_password, "newpass1");
		fill(setPwd, R.id.gr_setpwd_password_again, "newpass2");
		assertEquals("两次输入的密码不一致", click(setPwd, R.id.gr_setpwd_confirm));
		fill(setPwd, R.id.gr_setpwd_password_again, "newpass1");
		click(setPwd, R.id.gr_setpwd_confirm);
		assertFalse(setPwd.isShowing());
		assertFalse(forget.isShowing());

		fill(login, R.id.gr_login_account, "player01");
		fill(login, R.id.gr_login_password, "oldpass1");
		assertEquals("密码错误", click(login, R.id.gr_login_confirm));
		fill(login, R.id.gr_login_password, "newpass1");
		click(login, R.id.gr_login_confirm);
		assertNotNull(TestSupport.lastUnity(Delegate.kLoginOK));
	}

	@Test
	public void changePasswordWithRightAndWrongOldPassword() {
		Activity activity = TestSupport.launch();
		SdkServer.addAccount("player01", "oldpass1");
		final List<Integer> codes = new ArrayList<Integer>();
		SolsaVioCallBackListener.OnCallbackListener listener = new SolsaVioCallBackListener.OnCallbackListener() {
			@Override
			public void callback(int code) {
				codes.add(code);
			}
		};
		GrControlCenter.getInstance().changePassword(activity, "player01", "oldpass1", "newpass1", listener);
		TestSupport.settle();
		GrControlCenter.getInstance().changePassword(activity, "player01", "oldpass1", "newpass2", listener);
		TestSupport.settle();

		assertEquals(0, (int) codes.get(0));
		assertTrue(codes.get(1) != 0);
		TestSupport.login("player01", "newpass1", false);
		assertNotNull(TestSupport.lastUnity(Delegate.kLoginOK));
	}

	@Test
	public void codeRequestMistakesAndARefusedRequestGiveTheButtonBack() {
		Activity activity = TestSupport.launch();
		GrForgetPwdDialog forget = new GrForgetPwdDialog(activity);
		forget.show();
		String[][] cases = { { "abc", PHONE, "用户名不能小于6个字符" }, { "player0123456789012", PHONE, "用户名不能大于18个字符" },
				{ "player01", "12345", "手机号码格式错误" }, { "nobody01", PHONE, "账号不存在" } };
		for (String[] c : cases) {
			fill(forget, R.id.gr_forgetpwd_account_dialog, c[0]);
			fill(forget, R.id.gr_forgetpwd_phone_dialog, c[1]);
			assertEquals(c[2], click(forget, R.id.gr_getcode_forgetpwd_dialog));
		}
		TextView codeButton = (TextView) forget.findViewById(R.id.gr_getcode_forgetpwd_dialog);
		assertTrue(codeButton.isEnabled());
		assertEquals("获取验证码", codeButton.getText().toString());
		assertEquals("验证码不能为空", click(forget, R.id.gr_account_forgetpwd_log_dialog));
	}
}
