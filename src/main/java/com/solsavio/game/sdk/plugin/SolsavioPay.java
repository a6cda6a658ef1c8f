package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;

/**
 * The channel plugin's pay. Without a plugin the pay fails at once.
 */
public class SolsavioPay {

	private static SolsavioPay instance;

	private SolsavioPlugin plugin;

	public static SolsavioPay getInstance() {
		if (instance == null) {
			instance = new SolsavioPay();
		}
		return instance;
	}

	public void init(SolsavioPlugin plugin) {
		this.plugin = plugin;
	}

	public void pay(GRPayParams params) {
		if (plugin == null) {
			GRSDK.getInstance().onResult(11, "pay fail: no pay plugin");
			return;
		}
		plugin.pay(params);
	}
}
