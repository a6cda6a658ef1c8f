package com.solsavio.mobile.base;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The SDK's own resource ids, looked up by name in the host app's resources at runtime
 * (the SDK ships as a library, so its ids are not known when it is compiled). init fills them.
 */
public class R {

	public static final class layout {
		public static int gr_float_menu;
		public static int gr_forgetpwd;
		public static int gr_pay_frame_huawei;
		public static int gr_pay_frame_oppo;
		public static int gr_pay_frame_vivo;
		public static int gr_pay_frame_xiaomi;
		public static int gr_pay_intercept_ysdk;
		public static int gr_register_agreement;
		public static int gr_login_dialog;
		public static int gr_setpwd_dialog;
		public static int gr_exit_dialog;
		public static int gr_kefu_dialog;
		public static int gr_webre_activity;
	}

	public static final class id {
		public static int gr_account_forgetpwd_log_dialog;
		public static int gr_code_forgetpwd_dialog;
		public static int gr_dialog_title_bar_button;
		public static int gr_dialog_title_bar_button_left;
		public static int gr_dialog_title_bar_button_right;
		public static int gr_error_desc;
		public static int gr_float_menu_gift;
		public static int gr_float_menu_homepage;
		public static int gr_float_menu_kf;
		public static int gr_float_menu_msg;
		public static int gr_forgetpwd_account_dialog;
		public static int gr_forgetpwd_phone_dialog;
		public static int gr_game_error_layout;
		public static int gr_getcode_forgetpwd_dialog;
		public static int gr_huawei_dialog_pay_money;
		public static int gr_huawei_dialog_title_bar_button_back;
		public static int gr_huawei_dialog_will_pay_money;
		public static int gr_huawei_pay_comfirm;
		public static int gr_huawei_pay_part_layout_alipay;
		public static int gr_huawei_pay_part_layout_wechat;
		public static int gr_huawei_select_alipay;
		public static int gr_huawei_select_wechat;
		public static int gr_online_service_forgetpwd;
		public static int gr_oppo_dialog_pay_money;
		public static int gr_oppo_dialog_title_bar_button_back;
		public static int gr_oppo_pay_comfirm;
		public static int gr_oppo_pay_part_layout_alipay;
		public static int gr_oppo_pay_part_layout_weichat;
		public static int gr_oppo_select_alipay;
		public static int gr_oppo_select_weichat;
		public static int gr_pay_intercept_msg;
		public static int gr_pay_intercept_okButtom;
		public static int gr_title_bar_button_left;
		public static int gr_title_bar_title;
		public static int gr_vivo_dialog_title_bar_button_close;
		public static int gr_vivo_dialog_title_bar_titletext;
		public static int gr_vivo_pay_comfirm;
		public static int gr_vivo_pay_game_coin;
		public static int gr_vivo_pay_part_layout_alipay;
		public static int gr_vivo_pay_part_layout_weichat;
		public static int gr_vivo_select_alipay;
		public static int gr_vivo_select_weichat;
		public static int gr_web_load_progress;
		public static int gr_webview_register_agreement;
		public static int gr_xiaomi_pay_comfirm;
		public static int gr_xiaomi_pay_comfirm_text;
		public static int gr_xiaomi_pay_game_coin;
		public static int gr_xiaomi_pay_game_price;
		public static int gr_xiaomi_pay_part_layout_alipay;
		public static int gr_xiaomi_pay_part_layout_weichat;
		public static int gr_xiaomi_pay_select_iv_alipay;
		public static int gr_xiaomi_pay_select_iv_weichat;
		public static int gr_login_close;
		public static int gr_login_account;
		public static int gr_login_password;
		public static int gr_login_confirm;
		public static int gr_login_register;
		public static int gr_login_forgetpwd;
		public static int gr_login_agreement;
		public static int gr_setpwd_back;
		public static int gr_setpwd_password;
		public static int gr_setpwd_password_again;
		public static int gr_setpwd_confirm;
		public static int gr_exit_cancel;
		public static int gr_exit_confirm;
		public static int gr_kefu_close;
		public static int gr_kefu_phone;
		public static int gr_kefu_qq;
		public static int gr_kefu_online_service;
		public static int gr_webre_back;
		public static int gr_webre_title;
		public static int gr_webre_webview;
	}

	public static final class style {
		public static int gr_LoginDialog;
		public static int gr_PayDialog_vivo;
		public static int gr_dialogWindowAnim;
	}

	public static final class string {
		public static int gr_network_error;
		public static int gr_progress_wait;
	}

	public static final class drawable {
		public static int gr_login_logo_tab;
		public static int gr_pay_select_false_huawei;
		public static int gr_pay_select_false_oppo;
		public static int gr_pay_select_false_vivo;
		public static int gr_pay_select_true_huawei;
		public static int gr_pay_select_true_oppo;
		public static int gr_pay_select_true_vivo;
		public static int gr_xiaomi_pay_select_background;
		public static int gr_xiaomi_pay_unselected_background;
		public static int gr_float_view;
	}

	public static final class color {
		public static int gr_progress_text;
	}

	public static void init(Context context) {
		String pkg = context.getPackageName();
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field field : type.getDeclaredFields()) {
				try {
					field.setInt(null, context.getResources().getIdentifier(field.getName(), type.getSimpleName(), pkg));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
