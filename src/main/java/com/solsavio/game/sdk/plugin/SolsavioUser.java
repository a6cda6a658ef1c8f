/*
 * Passes login, logout, exit, support checks and role reports to the plugin given to init, and
 * skips the call while that plugin is null. GRSDK.init calls init on every run, so a later failed
 * init clears an earlier plugin here too.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRUserExtraData;

/**
 * The channel plugin's user calls. Without a plugin every call does nothing.
 */
public class SolsavioUser {

	private static SolsavioUser instance;

	private SolsavioPlugin plugin;

	public static SolsavioUser getInstance() {
		if (instance == null) {
			instance = new SolsavioUser();
		}
		return instance;
	}

	public void init(SolsavioPlugin plugin) {
		this.plugin = plugin;
	}

	public void login() {
		if (plugin != null) {
			plugin.login();
		}
	}

	public void logout() {
		if (plugin != null) {
			plugin.logout();
		}
	}

	public void exit() {
		if (plugin != null) {
			plugin.exit();
		}
	}

	/**
	 * With no plugin the answer is false, so callers can ask about support without knowing whether
	 * a plugin loaded.
	 */
	public boolean isSupport(String method) {
		return plugin != null && plugin.isSupport(method);
	}

	public void submitExtraData(GRUserExtraData data) {
		if (plugin != null) {
			plugin.submitExtraData(data);
		}
	}
}
